/*
 * A wrapper holding a list of Subject values, which can be read only through getSubjects.
 */
package com.veltetro.fun.data.rsp;

import com.veltetro.fun.data.Subject;

import java.util.List;

public class CircleSubjectsParams {
    private List<Subject> subjects;

    public List<Subject> getSubjects() {
        return subjects;
    }
}
