/*
 * Plain holder for one STRING_RESOURCE row: a value looked up by stringId and localization.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * Row of table "STRING_RESOURCE": one translated string for a string id and localization.
 */
public class StringResource {
    /**
     * Boxed, so a new row may carry a null id.
     */
    public Long id;
    public String value;
    public String stringId;
    public String localization;

    public StringResource(Long id, String value, String stringId, String localization) {
        this.id = id;
        this.value = value;
        this.stringId = stringId;
        this.localization = localization;
    }
}
