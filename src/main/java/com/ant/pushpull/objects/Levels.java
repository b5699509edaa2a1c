package com.ant.pushpull.objects;

/**
 * The levels of the game. getLevel gives the board of a level, row 0 at the top, and sets the
 * values that the getters then report for that level.
 * Cells: 0 wall, 1 floor, 2 target, 3 block, 4 player, 5 block on a target, 6-9 wall sliding up,
 * down, left or right, 10 keyhole, 11 key, 12-15 one-way block entered moving up, down, left or
 * right, 16 star, 26-29 sliding wall 6-9 with a star under it.
 */
public class Levels {

	private int maxTime;
	private boolean black;
	private int speedCameraMove;
	private int countAddedRoom;

	// {maxTime (s, 0 = untimed), black (1 = dark), speedCameraMove (px/s), countAddedRoom}
	private static final int[][] KIND = {
		{0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {60, 0, 0, 0},
	};

	private static final int[][][] MAP = {
		level1(), level2(), level3(), level4(),
	};

	public Levels() {
	}

	/**
	 * Numbers outside 1 to the count of levels give level 1.
	 */
	public int[][] getLevel(int numLevel) {
		int n = (numLevel >= 1 && numLevel <= MAP.length) ? numLevel : 1;
		maxTime = KIND[n - 1][0];
		black = KIND[n - 1][1] != 0;
		speedCameraMove = KIND[n - 1][2];
		countAddedRoom = KIND[n - 1][3];
		return MAP[n - 1];
	}

	public int getMaxTime() {
		return maxTime;
	}

	public boolean getBlack() {
		return black;
	}

	public int getSpeedCameraMove() {
		return speedCameraMove;
	}

	public int getCountAddedRoom() {
		return countAddedRoom;
	}

	private static int[][] level1() {
		return new int[][] {
			{0,0,0,0,0,0,0,0,0,0,0,0},
			{0,1,1,1,1,1,1,1,0,1,16,0},
			{0,16,1,1,1,1,1,1,0,2,1,0},
			{0,1,1,3,1,1,2,1,0,1,1,0},
			{0,1,1,1,1,1,1,1,1,1,1,0},
			{0,1,1,1,1,1,1,1,1,3,1,0},
			{0,1,1,1,16,1,1,1,1,4,1,0},
			{0,1,1,1,1,1,1,1,1,1,1,0},
			{0,0,0,0,0,0,0,0,0,0,0,0},
		};
	}

	private static int[][] level2() {
		return new int[][] {
			{0,0,0,0,0,0,0,0,0,0,0,0},
			{0,16,1,1,1,1,1,1,1,1,1,0},
			{0,1,1,1,1,1,1,1,1,1,16,0},
			{0,1,1,3,1,1,2,1,1,0,1,0},
			{0,1,1,1,1,1,1,1,1,1,0,0},
			{0,1,1,1,1,1,2,1,1,3,1,0},
			{0,1,1,1,16,1,1,1,1,4,1,0},
			{0,1,1,1,1,1,1,1,1,1,1,0},
			{0,0,0,0,0,0,0,0,0,0,0,0},
		};
	}

	private static int[][] level3() {
		return new int[][] {
			{0,0,0,0,0,0,0,0,0,0,0,0},
			{0,16,1,1,1,1,1,1,1,1,1,0},
			{0,1,1,1,1,1,1,1,1,2,1,0},
			{0,1,1,0,1,1,1,1,16,1,1,0},
			{0,1,1,0,1,1,1,1,1,1,1,0},
			{0,1,1,0,3,1,1,3,1,2,1,0},
			{0,1,4,0,1,1,1,1,1,1,1,0},
			{0,1,1,1,1,1,1,1,1,1,16,0},
			{0,0,0,0,0,0,0,0,0,0,0,0},
		};
	}

	private static int[][] level4() {
		return new int[][] {
			{0,0,0,0,0,0,0,0},
			{0,16,1,1,2,1,16,0},
			{0,1,3,1,0,1,1,0},
			{0,1,1,4,1,3,1,0},
			{0,2,1,0,1,1,16,0},
			{0,1,1,1,1,1,1,0},
			{0,0,0,0,0,0,0,0},
		};
	}
}
