/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.zp365.zhnmshop.model;

public class ADModel {

}
