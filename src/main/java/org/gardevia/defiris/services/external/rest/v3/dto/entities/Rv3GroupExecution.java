/*
 * Mutable bean that reports progress for a group: step counters, an error flag and the executions
 * of its tasks keyed by UUID. Each field is set on its own, so nothing here keeps stepsDone within
 * stepsCount or ties hasErrors to the errors of the tasks.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.Map;
import java.util.UUID;

@ApiModel("GroupExecution")
public class Rv3GroupExecution {
	public static final String DEFINITION_NAME = "GroupExecution";

	private UUID groupid;

	/**
	 * Both counters default to 0 and accept any int, including negative values.
	 */
	private int stepsCount;
	private int stepsDone;
	private boolean hasErrors;

	/**
	 * Each Rv3TaskExecution carries its own taskId and groupId; neither is checked here against
	 * its map key or against groupid.
	 */
	private Map<UUID, Rv3TaskExecution> taskExecutions;

	public UUID getGroupid() {
		return groupid;
	}

	public void setGroupid(UUID groupid) {
		this.groupid = groupid;
	}

	public int getStepsCount() {
		return stepsCount;
	}

	public void setStepsCount(int stepsCount) {
		this.stepsCount = stepsCount;
	}

	public int getStepsDone() {
		return stepsDone;
	}

	public void setStepsDone(int stepsDone) {
		this.stepsDone = stepsDone;
	}

	public boolean isHasErrors() {
		return hasErrors;
	}

	public void setHasErrors(boolean hasErrors) {
		this.hasErrors = hasErrors;
	}

	public Map<UUID, Rv3TaskExecution> getTaskExecutions() {
		return taskExecutions;
	}

	public void setTaskExecutions(Map<UUID, Rv3TaskExecution> taskExecutions) {
		this.taskExecutions = taskExecutions;
	}
}
