/*
 * Declares the authentication operations a client offers. These are login as a user, as an item,
 * as an item found by search within a type, or with a token, plus logout. It can also issue a
 * token for a user or item id and read the current principal and session.
 */
package com.gardevia.ozone.api.client

import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3AuthenticationResponse
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsItemBySearchCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsItemCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsUserCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginWithTokenCredentials
import java.util.UUID

interface AuthenticationClient {
	fun loginAsUser(loginAsUserCredentials: Rv3LoginAsUserCredentials): Rv3AuthenticationResponse
	fun loginAsItem(loginAsItemCredentials: Rv3LoginAsItemCredentials): Rv3AuthenticationResponse
	fun loginAsItemBySearch(typeIdentifier: String, loginAsItemBySearchCredentials: Rv3LoginAsItemBySearchCredentials): Rv3AuthenticationResponse
	fun loginWithToken(loginWithTokenCredentials: Rv3LoginWithTokenCredentials): Rv3AuthenticationResponse
	fun logout(): Rv3AuthenticationResponse
	fun getTokenForUser(userId: UUID): String
	fun getTokenForItem(itemId: UUID): String
	/**
	 * This generic overload takes the expected principal class and returns a typed, nullable
	 * result; the overload below returns Any?.
	 */
	fun <T> getCurrentPrincipal(clazz: Class<T>): T?
	fun getCurrentPrincipal(): Any?
	fun getCurrentSession(): Rv3AuthenticationResponse
}
