/*
 * Overall item status held by ItemMeta.state: OK or ERROR only.
 */
package org.gardevia.defiris.api.model

enum class State {
    OK, ERROR
}
