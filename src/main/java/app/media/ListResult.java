/*
 * Pairs a raw ArrayList of items with a hasMore flag; both fields are set once in the constructor.
 */
package app.media;

import java.util.ArrayList;

public final class ListResult {
  public final boolean hasMore;
  public final ArrayList items;
  public ListResult(ArrayList items, boolean hasMore) {
    this.hasMore = hasMore;
    this.items = items;
  }
}
