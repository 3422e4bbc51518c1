package com.gardevia.ozone.api.client.impl

/**
 * Upper bound on items handled per batch.
 */
private const val BATCH_SIZE = 1000
