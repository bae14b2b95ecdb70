/*
 * Pairs an Item with an int index and exposes the Item through ItemHolder.
 */
package layout.organic;

import app.geom.Item;
import app.geom.ItemHolder;

class IndexedItem implements ItemHolder {
  int index;
  Item item;

  IndexedItem(final int index, final Item item) {
    this.index = index;
    this.item = item;
  }

  /* (non-Javadoc)
   * @see ItemHolder#getItem()
   */
  public Item getItem() {
    return item;
  }
}
