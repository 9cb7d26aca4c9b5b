/*
 * Plain holder for a submitted task's identifier and its estimated cost as an int; toString shows
 * both fields for logging.
 */
package com.selviro.ai.data.response;

public class IflyAiSolResult {

    private String taskId;
    /**
     * Defaults to 0 when not set, which cannot be told apart from a real zero estimate.
     */
    private int estimatedCost;

    public int getEstimatedCost() {
        return estimatedCost;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setEstimatedCost(int estimatedCost) {
        this.estimatedCost = estimatedCost;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        return "IflyAiSolResult{" +
                "taskId='" + taskId + '\'' +
                ", estimatedCost=" + estimatedCost +
                '}';
    }
}
