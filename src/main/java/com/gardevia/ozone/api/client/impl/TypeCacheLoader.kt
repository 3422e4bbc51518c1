/*
 * Builds a new TypeCache from the list returned by the type client's findAll on each invoke.
 */
package com.gardevia.ozone.api.client.impl

import com.gardevia.ozone.api.client.cache.TypeCache

private class TypeCacheLoader(private val typeClient: OzoneClientImpl.TypeClientImpl): () -> TypeCache {
	override fun invoke(): TypeCache {
		return TypeCache(typeClient.findAll())
	}
}
