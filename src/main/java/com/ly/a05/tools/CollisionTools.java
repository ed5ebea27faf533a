/*
 * Static hit tests in integer pixels for rectangles, circles and diamonds. Rectangle tests treat
 * edges as inclusive, so boxes that only touch collide. Circle tests compare squared distances to
 * avoid square roots. Diamond tests reduce to the slope-flag form of inArea, which builds a
 * boundary line from MathTools.getKA.
 */
package com.ly.a05.tools;

public class CollisionTools {
	
	/**
	 * Top-left rectangle overlap: (0,0,10,10) and (10,0,5,5) collide because 10 <= 10 on x.
	 */
	public static boolean isCollision(int rX1, int rY1, int rW1, int rH1, int rX2, int rY2, int rW2, int rH2) {
		return (rX1 <= rX2 + rW2) && (rX2 <= rX1 + rW1) && (rY1 <= rY2 + rH2) && (rY2 <= rY1 + rH1);
	}
	
	public static boolean isCollision(Rect r1, Rect r2) {
		return (r1.m_nX <= r2.m_nX + r2.m_nW) && (r2.m_nX <= r1.m_nX + r1.m_nW) && (r1.m_nY <= r2.m_nY + r2.m_nH) && (r2.m_nY <= r1.m_nY + r1.m_nH);
	}
	
	/**
	 * With bSlopeSame, the second diamond is enlarged by the first's size and only the first's
	 * centre is tested. Otherwise each of the four points half a width or height from the first's
	 * centre is tested against the second diamond.
	 */
	public static boolean isCollision(int rX1, int rY1, int rW1, int rH1, int rX2, int rY2, int rW2, int rH2, boolean bSlopeSame) {
		boolean inArea = false;
		if(bSlopeSame) {
			 inArea = inArea(rX1, rY1, rX2, rY2, rW2 + rW1, rH2 + rH1, bSlopeSame);
		}
		else {
			int tmp_nW = rW1 >> 1;
			int tmp_nH = rH1 >> 1;
			inArea = inArea(rX1, rY1 - tmp_nH, rX2, rY2, rW2, rH2, bSlopeSame) ||
					 inArea(rX1, rY1 + tmp_nH, rX2, rY2, rW2, rH2, bSlopeSame) ||
					 inArea(rX1 - tmp_nW, rY1, rX2, rY2, rW2, rH2, bSlopeSame) ||
					 inArea(rX1 + tmp_nW, rY1, rX2, rY2, rW2, rH2, bSlopeSame);
		}
		return inArea;
	}
	
	public static boolean isCollision(Rhombus r1, Rhombus r2, boolean bSlopeSame) {
		return isCollision(r1.m_nX, r1.m_nY, r1.m_nW, r1.m_nH, r2.m_nX, r2.m_nY, r2.m_nW, r2.m_nH, bSlopeSame);
	}
	
	public static boolean isCollision(Rect r1, Round r2) {
		int tmp_nW = r1.m_nW >> 1;
		int tmp_nH = r1.m_nH >> 1;
		// Compares the box centre with the circle centre on each axis separately, so this is a
		// box-versus-box bound rather than a true circle distance; the +1 makes the limit
		// inclusive.
		return (Math.abs(r1.m_nX + tmp_nW - r2.m_nX) < r2.m_nR + tmp_nW + 1) && (Math.abs(r1.m_nY + tmp_nH - r2.m_nY) < r2.m_nR + tmp_nH + 1);
	}
	
	public static boolean isCollision(int oX1, int oY1, int oR1, int oX2, int oY2, int oR2) {
		int tmp_nX = Math.abs(oX1 - oX2);
		int tmp_nY = Math.abs(oY1 - oY2);
		int tmp_nR = oR1 + oR2;
		// Adding 1 turns the strict comparison into <=, so circles that just touch collide.
		return tmp_nX * tmp_nX + tmp_nY * tmp_nY < tmp_nR * tmp_nR + 1;
	}
	
	public static boolean isCollision(Round r1, Round r2) {
		int tmp_nX = Math.abs(r1.m_nX - r2.m_nX);
		int tmp_nY = Math.abs(r1.m_nY - r2.m_nY);
		int tmp_nR = r1.m_nR + r2.m_nR;
		return tmp_nX * tmp_nX + tmp_nY * tmp_nY < tmp_nR * tmp_nR + 1;
	}
	
	public static boolean inArea(int x, int y, int objX, int objY, int objW, int objH) {
		return x >= objX && x <= objX + objW && y >= objY && y <= objY + objH;
	}
	
	public static boolean inArea(int x, int y, Rect r) {
		return x >= r.m_nX && x <= r.m_nX + r.m_nW && y >= r.m_nY && y <= r.m_nY + r.m_nH;
	}
	
	/**
	 * Point-in-diamond test for a diamond centred on (objX, objY). The method picks the edge
	 * facing the point's quadrant, running from the top or bottom vertex to the left or right
	 * vertex. It takes that edge's slope and intercept from MathTools.getKA and checks that the
	 * point is on the centre's side. When getKA returns null, the diamond's bounding box is used
	 * instead.
	 */
	public static boolean inArea(int x, int y, int objX, int objY, int objW, int objH, boolean bSlopeSame) {
		boolean bInArea = false;
		int tmp_nW = objW >> 1;
		int tmp_nH = objH >> 1;
		int tmp_nRX = objX + tmp_nW;
		int tmp_nLX = objX - tmp_nW;
		int tmp_nBY = objY + tmp_nH;
		int tmp_nTY = objY - tmp_nH;
		int tmp_nX1 = 0;
		int tmp_nY1 = 0;
		int tmp_nX2 = 0;
		int tmp_nY2 = 0;
		if(x > objX) {
			tmp_nX1 = objX;
			tmp_nX2 = tmp_nRX;
		}
		else if(x < objX) {
			tmp_nX1 = objX;
			tmp_nX2 = tmp_nLX;
		}
		if(y >= objY) {
			tmp_nY1 = tmp_nBY;
			tmp_nY2 = objY;
		}
		else if(y < objY) {
			tmp_nY1 = tmp_nTY;
			tmp_nY2 = objY;
		}
		double[] tmp_nKA = MathTools.getKA(tmp_nX1, tmp_nY1, tmp_nX2, tmp_nY2);
		if(tmp_nKA == null) {
			bInArea = inArea(x, y, tmp_nLX, tmp_nTY, objW, objH);
		}
		else if(y >= objY && y < tmp_nKA[0] * x + tmp_nKA[1] || y < objY && y > tmp_nKA[0] * x + tmp_nKA[1]) {
			bInArea = true;
		}
		return bInArea;
	}
	
	public static boolean inArea(int x, int y, Rhombus r) {
		return inArea(x, y, r.m_nX, r.m_nY, r.m_nW, r.m_nH, true);
	}
	
	public static boolean inArea(int x, int y, int oX, int oY, int oR) {
		int tmp_nX = Math.abs(x - oX);
		int tmp_nY = Math.abs(y - oY);
		// Squared radius plus 1 makes the boundary inclusive without needing a square root.
		int tmp_nR = oR * oR;
		return tmp_nX * tmp_nX + tmp_nY * tmp_nY < tmp_nR + 1;
	}
	
	public static boolean inArea(int x, int y, Round r) {
		int tmp_nX = Math.abs(x - r.m_nX);
		int tmp_nY = Math.abs(y - r.m_nY);
		int tmp_nR = r.m_nR * r.m_nR;
		return tmp_nX * tmp_nX + tmp_nY * tmp_nY < tmp_nR + 1;
	}

}
