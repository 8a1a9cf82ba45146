/*
 * Model class with no fields or behaviour of its own.
 */
package com.ca.arcflash.service.jni.model;

public class JBackupItem {
}
