/*
 * Single-method callback that builds an Email on demand, so it can be written as a lambda.
 */
package com.ca.arcflash.service.mail;

public interface EmailGenerator {
	Email generateEmail();
}
