package com.gardevia.ozone.api

import java.util.LinkedList
import java.util.UUID

object Ozone {
    private val hostLocal = ThreadLocal<String?>()
    private val instanceLocal = ThreadLocal<UUID?>()
    private val virtualHostLocal = ThreadLocal<UUID?>()
    /**
     * Each thread starts with its own empty stack, so sessions never leak across threads.
     */
    private val sessionStack = ThreadLocal.withInitial { LinkedList<Session>() }

    /**
     * Dynamic item resolution is on by default for every thread until switched off.
     */
    private val dynamicItemLocal = ThreadLocal.withInitial { true }

    fun host() = hostLocal.get()
    fun instance() = instanceLocal.get()
    fun virtualHost() = virtualHostLocal.get()
    /**
     * The innermost session wins; an empty stack yields null rather than throwing.
     */
    fun session() = sessionStack.get().let { stack -> if (stack.isEmpty()) null else stack.last }
    fun dynamicItem(): Boolean = dynamicItemLocal.get()

    /**
     * Change the host endpoint for the current thread during execution of [block]
     */
    fun <T> withHost(host: String?, block: () -> T) = hostLocal.get().let { prevHost ->
        try {
            hostLocal.set(host)
            block()
        } finally {
            // Restores the previous value, which may be null, so nested calls unwind in order.
            hostLocal.set(prevHost)
        }
    }

    /**
     * Change the overall endpoint host for the current runnable during execution of [block]
     */
    fun <T> withInstance(instance: UUID, virtualHost: UUID? = null, block: () -> T) = instanceLocal.get().let { prevInstance ->
        try {
            instanceLocal.set(instance)
            // Without a virtual host the current one is left untouched rather than cleared.
            if (virtualHost != null) {
                withVirtualHost(virtualHost) {
                    block()
                }
            } else {
                block()
            }
        } finally {
            instanceLocal.set(prevInstance)
        }
    }

    /**
     * Change the virtual endpoint for the current runnable during execution of [block]
     */
    private fun <T> withVirtualHost(virtualHost: UUID, block: () -> T) = virtualHostLocal.get().let { prevVirtualHost ->
        try {
            virtualHostLocal.set(virtualHost)
            block()
        } finally {
            virtualHostLocal.set(prevVirtualHost)
        }
    }

    /**
     * Wrap [block] executions for using the default principal
     */
    fun <T> asDefaultPrincipal(block: () -> T) = withSession(DefaultPrincipalSession, block)

    /**
     * Wrap [block] executions with given session details
     */
    fun <T> asUser(username: String, password: String, block: () -> T) = withSession(UserSession(username, password), block)

    /**
     * Wrap [block] executions with given session details
     */
    fun <T> asItem(itemId: UUID, password: String? = null, block: () -> T) = withSession(ItemSession(itemId, password), block)

    /**
     * Wrap [block] executions with Authorization header value
     */
    fun <T> withAuthorization(authorization: String, block: () -> T) = withSession(AuthorizationSession(authorization), block)

    /**
     * Wrap [block] execution with given session ID
     */
    fun <T> withSessionId(sessionId: String, refreshCallback: (() -> String)? = null, block: () -> T) =
            withSession(refreshCallback?.let { RefreshableIdSession(sessionId, it) } ?: IdSession(sessionId), block)

    /**
     * Sessions nest as a per-thread stack, so an inner block can switch identity and the outer
     * session returns when it exits.
     */
    fun <T> withSession(session: Session, block: () -> T) = sessionStack.get().let { stack ->
        try {
            stack.addLast(session)
            block()
        } finally {
            // Runs even if block throws, so a failed call never leaves its session on the stack
            // for later work on the same thread.
            stack.removeLast()
        }
    }

    /**
     * Flag [block] executions that dynamic item needs to be resolved if possible
     */
    fun <T> withDynamicItem(flag: Boolean, block: () -> T) = dynamicItemLocal.get().let { prevFlag ->
        try {
            dynamicItemLocal.set(flag)
            block()
        } finally {
            dynamicItemLocal.set(prevFlag)
        }
    }

    interface Session
    object DefaultPrincipalSession : Session

    class UserSession(val username: String, val password: String) : Session
    class ItemSession(val itemId: UUID, val password: String?) : Session
    class AuthorizationSession(val authorization: String) : Session
    open class IdSession(val sessionId: String) : Session
    class RefreshableIdSession(sessionId: String, val refreshCallback: () -> String) : IdSession(sessionId)
}
