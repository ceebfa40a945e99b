/*
 * Declares a class that has no fields and no methods.
 */
package modeclass;

public class o_layout {

}
