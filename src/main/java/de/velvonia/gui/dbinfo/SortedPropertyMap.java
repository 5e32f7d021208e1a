/*
 * A TreeMap with nothing added; its String keys iterate in case-sensitive natural order.
 */
package de.velvonia.gui.dbinfo;

import java.util.TreeMap;

final class SortedPropertyMap extends TreeMap
{
}
