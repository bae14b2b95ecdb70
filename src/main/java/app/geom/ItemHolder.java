/*
 * Lets an implementer hand out the Item it holds through getItem.
 */
package app.geom;

public interface ItemHolder {
  Item getItem();
}
