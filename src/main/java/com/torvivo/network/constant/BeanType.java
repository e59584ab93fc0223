/*
 * Kind of response a request expects; TaskRequest pairs TYPE_NULL with a null response class.
 */
package com.torvivo.network.constant;

public enum BeanType {
    TYPE_STRING,
    TYPE_BEAN,
    TYPE_LIST,
    TYPE_NULL
}
