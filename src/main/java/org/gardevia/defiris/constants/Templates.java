/*
 * Declares four string constants; each is inlined into the classes that read it, so changing a
 * value means recompiling those classes.
 */
package org.gardevia.defiris.constants;

public interface Templates {
    public static final String MAILING_USER_LOST_PASSWORD = "lostPasswordMailing";
    public static final String MAILING_USER_REGISTRATION_SUCCESSFUL = "registrationSuccessfulMailing";
    public static final String MAILING_USER_REGISTRATION_APPROVED = "registrationApprovedMailing";
    public static final String MAILING_PUBLICATION = "publicationMailing";
}
