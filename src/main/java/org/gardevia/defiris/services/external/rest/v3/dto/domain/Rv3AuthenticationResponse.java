/*
 * Serializable response carrying a session id plus the authenticated principal's class name and
 * UUID. It is published under the API model name "AuthenticationResponse".
 */
package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.UUID;

@ApiModel(Rv3AuthenticationResponse.DEFINITION_NAME)
public class Rv3AuthenticationResponse implements Serializable {
    public static final String DEFINITION_NAME = "AuthenticationResponse";

    /**
     * No validation annotations are present, so any of the three fields may be null and the
     * setters accept anything.
     */
    private String sessionId;
    private String principalClass;
    private UUID principalId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPrincipalClass() {
        return principalClass;
    }

    public void setPrincipalClass(String principalClass) {
        this.principalClass = principalClass;
    }

    public UUID getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(UUID principalId) {
        this.principalId = principalId;
    }
}
