/*
 * Mutable bean that reports the state of one task: its id and group id, a completion flag and
 * dates, step counters, error text, an untyped result, and a progress message and percent. Each
 * field is set on its own, so nothing here keeps completed, completionDate, stepsDone and
 * progressPercent consistent with one another. All fields start as null, false or zero.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.time.Instant;
import java.util.UUID;

@ApiModel("TaskExecution")
public class Rv3TaskExecution {
	static final String DEFINITION_NAME = "TaskExecution";

	private UUID taskId;
	private UUID groupId;

	/**
	 * Defaults to false. It is separate from completionDate, so the flag can be true while the
	 * date is null, and the reverse.
	 */
	private boolean completed;
	/**
	 * Instant marks a point on the UTC timeline; both dates stay null until they are set.
	 */
	private Instant submitionDate;
	private Instant completionDate;

	/**
	 * Plain int counters with no range check; stepsDone is not capped at stepsCount.
	 */
	private int stepsCount;
	private int stepsDone;

	private String error;

	/**
	 * Typed as Object, so any result can be carried, and readers must check its type before
	 * casting.
	 */
	private Object taskResult;
	private String progressMessage;
	/**
	 * Defaults to 0.0 and accepts any double, including NaN or values above 100. It is not derived
	 * here from stepsDone and stepsCount.
	 */
	private double progressPercent;

	public UUID getTaskId() {
		return taskId;
	}

	public void setTaskId(UUID taskId) {
		this.taskId = taskId;
	}

	public UUID getGroupId() {
		return groupId;
	}

	public void setGroupId(UUID groupId) {
		this.groupId = groupId;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public Instant getSubmitionDate() {
		return submitionDate;
	}

	public void setSubmitionDate(Instant submitionDate) {
		this.submitionDate = submitionDate;
	}

	public Instant getCompletionDate() {
		return completionDate;
	}

	public void setCompletionDate(Instant completionDate) {
		this.completionDate = completionDate;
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

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public Object getTaskResult() {
		return taskResult;
	}

	public void setTaskResult(Object taskResult) {
		this.taskResult = taskResult;
	}

	public String getProgressMessage() {
		return progressMessage;
	}

	public void setProgressMessage(String progressMessage) {
		this.progressMessage = progressMessage;
	}

	public double getProgressPercent() {
		return progressPercent;
	}

	public void setProgressPercent(double progressPercent) {
		this.progressPercent = progressPercent;
	}
}
