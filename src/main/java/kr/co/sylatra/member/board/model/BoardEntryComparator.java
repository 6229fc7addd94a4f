/*
 * Raw Comparator that orders objects of its own class by sortValue, smallest first, and also
 * carries plain int, long and String fields with getters and setters. Only sortValue affects
 * compare; direction, limit and the other fields are ignored by it.
 */
package kr.co.sylatra.member.board.model;

public class BoardEntryComparator implements java.util.Comparator {

   /**
    * Both arguments are cast to BoardEntryComparator, so any other type throws ClassCastException,
    * and null throws NullPointerException when its sortValue is read.
    */
   @Override
   public int compare(Object lhs, Object rhs) {
      return compareSortValue((BoardEntryComparator) lhs, (BoardEntryComparator) rhs);
   }

   private int grade = 0;

   public int getGrade() {
      return grade;
   }

   public void setGrade(int grade) {
      this.grade = grade;
   }

   private int level = 0;

   public int getLevel() {
      return level;
   }

   public void setLevel(int level) {
      this.level = level;
   }

   private int count = 0;

   public int getCount() {
      return count;
   }

   public void setCount(int count) {
      this.count = count;
   }

   private long score = 0;

   public long getScore() {
      return score;
   }

   public void setScore(long score) {
      this.score = score;
   }

   private long elapsed = 0;

   public long getElapsed() {
      return elapsed;
   }

   public void setElapsed(long elapsed) {
      this.elapsed = elapsed;
   }

   private int weight = 0;

   public int getWeight() {
      return weight;
   }

   public void setWeight(int weight) {
      this.weight = weight;
   }

   private String label = "";

   public String getLabel() {
      return label;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   /**
    * Starts at 100 rather than 0.
    */
   private int limit = 100;

   public int getLimit() {
      return limit;
   }

   public void setLimit(int limit) {
      this.limit = limit;
   }

   private int order = 0;

   public int getOrder() {
      return order;
   }

   public void setOrder(int order) {
      this.order = order;
   }

   /**
    * The only key compare uses. Long.compare is used instead of subtraction, so extreme values
    * such as Long.MIN_VALUE against 1 still give -1 without overflow.
    */
   private long sortValue = 0;

   public long getSortValue() {
      return sortValue;
   }

   public void setSortValue(long sortValue) {
      this.sortValue = sortValue;
   }

   /**
    * Starts at 1. compare does not consult it, so setting it does not reverse the order.
    */
   private int direction = 1;

   public int getDirection() {
      return direction;
   }

   public void setDirection(int direction) {
      this.direction = direction;
   }

   private int state = 0;

   // returns -1 when lhs has the smaller sort value, 1 when it has the larger, otherwise 0
   public int compareSortValue(BoardEntryComparator lhs, BoardEntryComparator rhs) {
     // Example: 3 against 5 gives -1, 5 against 3 gives 1, and equal values give 0.
     return Long.compare(lhs.getSortValue(), rhs.getSortValue());
   }
}
