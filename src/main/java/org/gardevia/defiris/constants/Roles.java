/*
 * Declares role name strings, each equal to its own constant name, a three-level
 * VirtualHostDependency enum and a default role name.
 */
package org.gardevia.defiris.constants;

public interface Roles {
    /**
     * Although written without public, a member interface of an interface is implicitly public and
     * static.
     */
    static interface GrantedAuthority {
        public static final String
                ROLE_ANONYMOUS = "ROLE_ANONYMOUS",
                ROLE_ADMINISTRATOR = "ROLE_ADMINISTRATOR",
                ROLE_USER = "ROLE_USER",
                ROLE_VIEWER = "ROLE_VIEWER",
                ROLE_EDITOR = "ROLE_EDITOR",
                ROLE_DELETER = "ROLE_DELETER",
                ROLE_PUBLISHER = "ROLE_PUBLISHER",
                ROLE_UPLOADER = "ROLE_UPLOADER",
                ROLE_DOWNLOADER = "ROLE_DOWNLOADER";
    }

    public static enum VirtualHostDependency {
        NONE,
        DIRECT,
        FULL
    }

    public static final String DEFAULT_ROLE_NAME = "DEFAULT";
}
