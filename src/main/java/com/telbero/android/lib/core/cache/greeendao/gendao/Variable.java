/*
 * Plain holder for one VARIABLE row, a value stored under a name within a context.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * Row of table "VARIABLE": one value stored under a name in a context.
 */
public class Variable {
    /**
     * Boxed, so a new row may carry a null id.
     */
    public Long id;
    public String value;
    public String name;
    public String context;

    public Variable(Long id, String value, String name, String context) {
        this.id = id;
        this.value = value;
        this.name = name;
        this.context = context;
    }
}
