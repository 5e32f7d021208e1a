package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

/***
 * Wrapper for left and right pins group(column). Contain all logic for adding and removeing
 * head pin gpoups (columns with pins).
 *
 */
class Pins{
        /**
         * Width in pixels of both pin columns, each PinGroup and the Wedge. Drawing offsets such
         * as WIDTH-5 and WIDTH-11 are measured from it.
         */
        static final int WIDTH = 16;
	static final int P_HEIGHT = 15;
		
	/**
	 * A pin is a TMP_SQ x TMP_SQ widget. Its location sets the y where PinGroup draws the relation
	 * line.
	 */
	static final int TMP_SQ = 1;//rozmiar kw. reprezentujacego pin
        private static final boolean DEBUG = false;
	/**
	 * Static, so messages from all Pins instances collect in one buffer until getErrors drains it.
	 */
	private static StringBuilder logger = new StringBuilder();
        private Scene scene;
	private DBWidget parent;//klasa do ktorej naleza piny
	private Widget left;//lewa kolumna z pinami
	private Widget right;//prawa kolumna z pinami
	/**
	 * lista widgetow PinGroup
	 */
	private List lefts;
	/**
	 * lista widgetow PinGroup
	 */
	private List rights;
	
	/**
	 * Returns everything logged so far and starts a new buffer, so each message is returned only
	 * once.
	 */
	static String getErrors() {
		String ret = logger.toString();
		logger = new StringBuilder();
		return ret;
	}
	
	Pins(Scene scene, DBWidget parent) {
		this.scene = scene;
		this.parent = parent;
		
		// Each column starts with a Wedge child, so the PinGroup widgets follow it in the vertical
		// flow.
		left = createColumn();
		right = createColumn();
		
		lefts = new ArrayList();
		rights = new ArrayList();
	}
	
	private Widget createColumn() {
		Widget wid = new Widget(scene);
		
		wid.setLayout(LayoutFactory.createVerticalFlowLayout());
		wid.setPreferredSize(new Dimension(WIDTH, 1));
		
		//na poczatku widoczny jest tylko wierzcholek kolumny
		wid.addChild(new Wedge(scene));
		
		return wid;
	}
	
	Widget getLeft() {
		return left;
	}
	Widget getRight() {
		return right;
	}

	/**
	 * Dodaje nowa grupe (kolumne) z pinami do lewej i prawej strony.
	 */
	void addPinGroup() {
		//adding pin trianglesGroup
		addPinGroup(left, lefts);
		addPinGroup(right, rights);
	}
	private void addPinGroup(Widget headPinColumn, List leftOrRightColumns) {
		// The side is decided by identity with the left column. It decides the edge the pins sit
		// on and the way the arrows are drawn.
		PinGroup pg = new PinGroup(scene, headPinColumn==left);
		headPinColumn.addChild(pg);//adding to tree
		leftOrRightColumns.add(pg);//adding to iternal list
	}
	
	/**
	 * addPinGroup always adds to both sides, so one index addresses the matching left and right
	 * group.
	 */
	void removePinGroup(int number) {
		Widget tmp = (Widget) lefts.remove(number);
		assert tmp != null;
		left.removeChild(tmp);
		right.removeChild((Widget) rights.remove(number));//we remove right row
	}
	
	/**
	 * one pin is presented as red color sqaure which can be moved up and down
	 */
	private Widget createPin() {
		Widget tmp =  new Widget(scene) {

			@Override
			protected void paintWidget() {
				final Graphics2D g = this.getGraphics();
				Rectangle r = this.getBounds();
				
				assert r != null;
				
				// Graphics2D.draw of a w x h rectangle covers w+1 by h+1 pixels. Shrinking by one
				// keeps the outline inside the bounds.
				r.width--;
				r.height--;
				
				g.setColor(Color.RED);
				g.draw(r);
			}
		};
		
		tmp.setPreferredSize(new Dimension(TMP_SQ, TMP_SQ));
		
		return tmp;
	}
        
	/**
	 * Returns the pin's index within its group, which getPin and setRelationType take later.
	 */
	int addPin(int pinGroupNumber, boolean left, boolean PK) {
		Widget pin = createPin();
		Object lst = left?lefts:rights;
		PinGroup pg = (PinGroup)((List)lst).get(pinGroupNumber);
		return pg.addPin(pin, PK);
	}
	
	Widget getPin(int pinGroupNumber, int pinNumber, boolean left) {
		Object lst = left?lefts:rights;
		PinGroup pg = (PinGroup)((List)lst).get(pinGroupNumber);
		return pg.getPin(pinNumber);
	}
 	void setRelationType(int columnNumber, int pinNumber, boolean left, boolean PK) {
		Object lst = left?lefts:rights;
		PinGroup pg = (PinGroup)((List)lst).get(columnNumber);
		pg.setRelationType(pinNumber, PK);
	}
	
	void removePin(int columnNumber, int pinNumber) {
		throw new UnsupportedOperationException("not implemented yet!");
	}
	/**
	 * Left groups are searched first, then right ones. The pin must be in one of them.
	 */
	void movePinUp(Widget pinToMove) {
		//finding pin group
		PinGroup pg = findGroup(pinToMove, lefts);
		if(pg == null) {
			pg = findGroup(pinToMove, rights);
		}
		assert pg != null;
		pg.movePinUp(pinToMove);
	}
	
	void movePinDown(Widget pinToMove) {
		//finding pin group
		PinGroup pg = findGroup(pinToMove, lefts);
		if(pg == null) {
			pg = findGroup(pinToMove, rights);
		}
		assert pg != null;
		pg.movePinDown(pinToMove);
	}
	
	/**
	 * przenosi pin na prawo
	 */
	void movePinNaPrawo(Widget p) {
            // Only pins in a left group move. The group index and PK state are kept, so the pin
            // lands in the matching right group with the same relation type.
            PinGroup pg = findGroup(p, lefts);
            if(pg == null) return;//pin not found in left- probbably in right (not movable)
            int idx = this.lefts.indexOf(pg);
            boolean state = pg.getPinState(p);//remeber state of pin
            pg.removePin(p);//removing from left column
            pg = (PinGroup) rights.get(idx);
            pg.addPin(p, state);
	}
	
	/**
	 * przenosi pin na lewo
	 */
	void movePinNaLewo(Widget p) {
            // Mirror of movePinNaPrawo. Pins not in a right group are left where they are.
            PinGroup pg = findGroup(p, rights);
            if(pg == null) return;
            boolean state = pg.getPinState(p);//remeber state of pin
            int idx = this.rights.indexOf(pg);
            pg.removePin(p);
            pg = (PinGroup)this.lefts.get(idx);
            pg.addPin(p, state);
	}
	
	/**
	 * Finding pin group
	 */
	PinGroup findGroup(Widget shape, List l) {
            Iterator it = l.iterator();
            while(it.hasNext()) {
                PinGroup c = (PinGroup) it.next();
                if(c.contains(shape)) return c;
            }
            return null;
	}

	/**
	 * Returns {Boolean isLeft, Integer index within its group}. The shape must belong to some
	 * group, or pg stays null.
	 */
	Object[] getData(Widget shape) {
		Object ret[] = new Object[2];
		PinGroup pg = findGroup(shape, lefts);
		if(pg == null) {//right
			ret[0] = false;
			pg = findGroup(shape, rights);
		}else {
			ret[0] = true;
		}
		ret[1] = pg.indexOf(shape);
		return ret;
	}
	
	void updatePinPosition(Widget w, int newPosition) {
		PinGroup pg = findGroup(w, lefts);
		if(pg == null) pg = findGroup(w, rights);
                // Thrown when newPosition is outside 0..size-1 of the group. It is recorded in the
                // shared log instead of propagating.
                try {
                    pg.updatePinPosition(w, newPosition);
                } catch (ArrayIndexOutOfBoundsException e) {
                    logger.append("\nPropably there are two relations between the same columns. Check constraints in table: ").append(this.parent.getName()).append(" .\n Exception: ").append(e);
                }
	}
	
	/**
	 * Removes duplicate pin entries in every group on both sides and lays the groups out again.
	 */
	void updatePins() {
		{
			Iterator itt = this.lefts.iterator();
			while(itt.hasNext()) {
				PinGroup pg = (PinGroup)itt.next();
				pg.updatePins();
			}
		}
		{
			Iterator itt = this.rights.iterator();
			while(itt.hasNext()) {
				PinGroup pg = (PinGroup)itt.next();
				pg.updatePins();
			}
		}
	}

	/**
	 * Spacer widget shown at the top of a pin column.
	 */
	class Wedge extends Widget{
		public Wedge(Scene scene) {
			super(scene);
			// Fixed 16 x 32 spacer, so the first pin group starts below it.
			setPreferredSize(new Dimension(Pins.WIDTH, Pins.WIDTH*2));
		}
	}

	static class PinGroup extends Widget{
		private boolean leftSide;//czy jest to lewa kolumna czy nie?
		private List pins = new ArrayList();//list of pins in this group
		/**
		 * Maps each pin widget to a Boolean, true for PK. addPin always sets it, because
		 * paintWidget unboxes it.
		 */
		private HashMap pinsState = new HashMap();//mapping from pins do relation type FK/PK state
		
		private Widget _tempTableSortieren[];
		PinGroup(Scene scene, boolean leftSide) {
			super(scene);
			
			this.leftSide = leftSide;
			
			final int hight = Pins.P_HEIGHT;
			setPreferredSize(new Dimension(Pins.WIDTH, hight));
			// Absolute layout, so the preferred locations set in rearangeLocations are used as
			// given.
			setLayout(LayoutFactory.createAbsoluteLayout());
		}
		
		@Override
		protected void paintWidget() {
			super.paintWidget();
			final Graphics2D g = this.getGraphics();
			g.setColor(Color.BLACK);
			Iterator it;
			if(this.leftSide) {
				it = pins.iterator();
				while(it.hasNext()) {
					Widget w = (Widget) it.next();
					Boolean PK = (Boolean) pinsState.get(w);
					
					int y = w.getLocation().y;
					
					g.drawLine(0, y, WIDTH, y);
					
					if(PK) {
						//knoff
						g.drawLine(WIDTH-5, y-2, WIDTH-5, y+2);//only for PK pins
					}else {
						// Left side: the FK fork opens toward the right edge at x = WIDTH.
						g.drawLine(WIDTH-7, y, WIDTH, y-2);
						g.drawLine(WIDTH-7, y, WIDTH, y+2);//end of line
						
						//circle
						g.setColor(Color.WHITE);
						g.fillOval(WIDTH-9, y-2, 4, 4);
						g.setColor(Color.BLACK);
						g.drawOval(WIDTH-9, y-2, 4, 4);
					}
				}
			}else {
				it = pins.iterator();
				while(it.hasNext()) {
					Widget w = (Widget) it.next();
					Boolean PK = (Boolean) pinsState.get(w);
					
					int y = w.getLocation().y;
					
					g.drawLine(0, y, WIDTH, y);
					
					if(PK) {
						//knoff
						g.drawLine(WIDTH-5, y-2, WIDTH-5, y+2);//only for PK pins
					}else {
						// Right side: the fork opens toward x = 0, mirroring the left side.
						g.drawLine(WIDTH-9, y, 0, y-2);
						g.drawLine(WIDTH-9, y, 0, y+2);//end of line
						
						//circle
						g.setColor(Color.WHITE);
						g.fillOval(WIDTH-11, y-2, 4, 4);
						g.setColor(Color.BLACK);
						g.drawOval(WIDTH-11, y-2, 4, 4);
					}
				}
			}
		}
		
		void rearangeLocations() {
			final int N = pins.size();
			// Pins are spread evenly over P_HEIGHT. Example: N=2 gives a step of 15/3 = 5.0, so y
			// = 5 and 10. N=0 places nothing.
			final double pinGroupTwoTrianglesWidth = P_HEIGHT/((double)N+1);
			double tempHeight = 0d;
			Iterator it = this.pins.iterator();
			while(it.hasNext()) {
				tempHeight += pinGroupTwoTrianglesWidth;
				final Widget s = (Widget) it.next();
				// Left pins sit at x=0 and right pins at WIDTH-TMP_SQ = 15, so both touch the
				// outer edge.
				s.setPreferredLocation(new Point(this.leftSide?0:Pins.WIDTH-Pins.TMP_SQ,(int)tempHeight));
			}
		}
		
		int addPin(Widget pin, boolean PK) {
			this.pins.add(pin);//adding to the list
			this.pinsState.put(pin, PK);//assigned state of pin
			this.addChild(pin);
			
			rearangeLocations();//rearange all pins
			
			return (pins.size()-1);
		}
		
		
		Widget getPin(int position) {
			return (Widget)pins.get(position);
		}
		void removePin(Widget pin) {
			pins.remove(pin);
			pinsState.remove(pin);
			removeChild(pin);
			
			rearangeLocations();//rearange all pins
		}
		void setRelationType(int number, boolean PK) {
			Widget w = (Widget)pins.get(number);
			this.pinsState.put(w, PK);		
		}
		
		boolean contains(Widget w) {
			Iterator itt = pins.iterator();
			while(itt.hasNext()) {
				Widget t = (Widget) itt.next();
				if(t.equals(w)) return true;
			}
			return false;
		}
		void movePinUp(Widget pin) {
			int pos = this.pins.indexOf(pin);
			// The first pin stays where it is. The list is reordered and the locations are
			// recomputed.
			if(pos == 0) return;
			this.pins.remove(pin);
			this.pins.add(pos-1, pin);
			rearangeLocations();//rearange all pins
		}
		void movePinDown(Widget pin) {
			int pos = this.pins.indexOf(pin);
			// The last pin stays where it is.
			if(pos == this.pins.size()-1) return;
			this.pins.remove(pin);
			this.pins.add(pos+1, pin);
			rearangeLocations();//rearange all pins
		}
		
		final boolean getPinState(Widget w) {
			return ((Boolean)pinsState.get(w)).booleanValue();
		}
		
		int indexOf(Widget w) {
			return this.pins.indexOf(w);
		}
		
		void updatePinPosition(Widget w, int newPosition) {
			// An index outside 0..size-1 throws ArrayIndexOutOfBoundsException, which
			// Pins.updatePinPosition catches and logs.
			_tempTableSortieren = new Widget[pins.size()];
			_tempTableSortieren[newPosition] = w;
		}
		
		void updatePins() {
			List l = this.pins;
			// Rebuilds the list and keeps the first occurrence of each pin in the original order.
			this.pins = new LinkedList();
			Iterator it = l.iterator();
			while(it.hasNext()) {
				Widget s = (Widget) it.next();
				if(!(this.pins.contains(s))) this.pins.add(s);
			}
			rearangeLocations();
		}
	}
}
