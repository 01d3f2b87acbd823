/*
 * A class with no members, holding no state or behaviour.
 */
package com.fendefen.unzip;

public class EmptyPlaceholder
{
}
