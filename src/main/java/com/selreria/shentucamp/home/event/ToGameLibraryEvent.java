/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package com.selreria.shentucamp.home.event;

public class ToGameLibraryEvent {

}
