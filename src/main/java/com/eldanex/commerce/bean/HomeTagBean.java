/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.eldanex.commerce.bean;

public class HomeTagBean {

}
