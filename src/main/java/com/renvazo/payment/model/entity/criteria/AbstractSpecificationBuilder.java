/*
 * Turns a comma-separated search string into one with call per clause, then returns build. A null
 * string skips parsing. A non-null string with no parsable clause throws UNPROCESSABLE_ENTITY.
 */
package com.renvazo.payment.model.entity.criteria;

import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.data.jpa.domain.Specification;

public abstract class AbstractSpecificationBuilder<T> {
	public abstract AbstractSpecificationBuilder<T> with(String key, String operation, Object value); 
	
	protected abstract Specification<T> build();
	
	public Specification<T> getSpecification(String searchString) {
		if (searchString != null) {
			// Removes spaces before ':' or ',' and after ':', so "name : rent , x:1" becomes
			// "name:rent, x:1".
			searchString = searchString.replaceAll("\\s+(?=[:,])", "").
                    replaceAll(":\\s*", ":")
                    .trim();
			Pattern pattern = Pattern.compile("(\\S+?)(:|<|>)([^,]+),");
		    // The appended comma lets the last clause end like the others. The key stops at the
		    // first operator, so "a:b:c" gives key a and value b:c. Values cannot contain commas,
		    // and unmatched text is skipped.
		    Matcher matcher = pattern.matcher(searchString + ",");
		    final int OPERATION_GROUP = 2;
		    final int VALUE_GROUP = 3;
		    boolean matched = false;
		    while (matcher.find()) {
		    	// A ':' clause with '|' in its value becomes the '|' (IN) operation, as in
		    	// status:ACTIVE|INACTIVE.
		    	if(":".equals(matcher.group(OPERATION_GROUP)) && matcher.group(VALUE_GROUP).contains("|")) {
		    		with(matcher.group(1), "|", matcher.group(VALUE_GROUP));
		    	} else {
		    		with(matcher.group(1), matcher.group(OPERATION_GROUP), matcher.group(VALUE_GROUP));
		    	}
		    	matched = true;
		    }
			if(!matched) {
				throw new PaymentServiceException(ResponseCode.UNPROCESSABLE_ENTITY, searchString);
			}
		}
		return build();
	}
	
}
