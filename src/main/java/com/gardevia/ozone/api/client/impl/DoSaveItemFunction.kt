/*
 * Saves an item by POSTing a body to a v3 path and reading the reply back as the caller's item
 * type, all inside the item client's forbidden-response handling.
 */
package com.gardevia.ozone.api.client.impl

import org.gardevia.defiris.api.model.IItem

internal class DoSaveItemFunction<T : IItem>(private val itemClient: OzoneClientImpl.ItemClientImpl,
                                             private val clazz: Class<T>,
                                             private val url: String,
                                             private val body: Any,
                                             private val serializeNulls: Boolean) : (() -> T) {
    /**
     * clazz goes both to handleForbidden and to post, while serializeNulls is forwarded only to
     * post.
     */
    override fun invoke(): T = itemClient.handleForbidden(clazz) {
        itemClient.owner.post(itemClient.owner.v3Url(url), body, clazz, serializeNulls)
    }
}
