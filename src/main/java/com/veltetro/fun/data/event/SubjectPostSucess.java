/*
 * Carries the long circleId passed to its constructor.
 */
package com.veltetro.fun.data.event;

public class SubjectPostSucess {
    public long circleId;

    public SubjectPostSucess(long circleId) {
        this.circleId = circleId;
    }
}
