/*
 * Orders positions by x, then by y when x is equal; equal coordinates compare as 0, so (1,5) comes
 * before (2,0), which comes before (2,3).
 */
package layout.organic;

import java.util.Comparator;

class PositionComparator implements Comparator {
  
  public int compare(Object o1, Object o2) {
    Position pos1 = (Position)o1;
    Position pos2 = (Position)o2;
    if (pos1.x() < pos2.x())
      return -1;
    else
      if (pos1.x() > pos2.x())
        return 1;
      else
        if (pos1.y() < pos2.y())
          return -1;
        else
          if (pos1.y() > pos2.y())
            return 1;
          else
            return 0;
  }
  
}
