package org.gardevia.defiris.constants;

/**
 * Interface to share the service information fields.
 * Static class or interface variables are declared in upper case with underscore instead of dot. 
 */
public interface ServiceInfoFields {
	/**
	 * These are the field names used for service information. Changing a string changes the field
	 * name that readers and writers must agree on.
	 */
	final String SERVICE_NAME = "serviceName";
	final String REPLICA_ID = "replicaId";
	final String INSTANCE_ID = "instanceId";
	final String PROPERTIES = "properties";
}
