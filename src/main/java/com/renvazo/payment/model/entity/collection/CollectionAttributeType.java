/*
 * Nine value kinds: booleans, numbers, short and long text, single or multi-select enums, and
 * files.
 */
package com.renvazo.payment.model.entity.collection;

public enum CollectionAttributeType {
	BOOLEAN, INT, LONG, FLOAT, STRING, LONGSTRING, ENUM, ENUM_MULTISELECT, FILE;
}
