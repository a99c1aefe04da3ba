/*
 * Empty data model with only a public no-argument constructor.
 */
package com.veltetro.fun.data;

public class DBDataModel {

    public DBDataModel() {}
}
