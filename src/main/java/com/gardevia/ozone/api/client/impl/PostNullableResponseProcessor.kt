/*
 * Processor for nullable POST results that passes the parsed value through unchanged.
 */
package com.gardevia.ozone.api.client.impl

import okhttp3.Response

private object PostNullableResponseProcessor : (Any?, Response) -> Any? {
    override fun invoke(res: Any?, response: Response): Any? {
        return res
    }
}
