/*
 * Describes one scroll movement, either as a relative distance or as absolute final coordinates,
 * with a duration that defaults to 250. Each factory method fills in one of the two forms. Because
 * finalX starts at Integer.MAX_VALUE, isFinalXSet tells a consumer which form the step uses.
 */
package com.garrolin.xunyoubao.ui.view.wheel.scroll;

/**
 * 滚动步骤
 * 一个滚动步骤包括横向滚动坐标(distanceX,finalX),纵坐标,持续时间
 */
public class ScrollStep {

	public static final int DEFAULT_DURATION = 250;

	private int distanceY;
	private int distanceX;

	/**
	 * Integer.MAX_VALUE is the marker for an unset final X, so passing that exact value to ofFinal
	 * also reads as unset.
	 */
	private int finalX = Integer.MAX_VALUE;
	/**
	 * Unlike finalX, finalY has no unset marker and defaults to 0.
	 */
	private int finalY;

	private int duration = DEFAULT_DURATION;

	/**
	 * 步骤. <br />
	 * 如果使用了该方法, duration将使用默认值
	 */
	public static ScrollStep ofDistance(int distanceX, int distanceY) {
		// Only distances are set here, so finalX keeps its marker, isFinalXSet() returns false and
		// duration stays at 250.
		ScrollStep step = new ScrollStep();
		step.setDistanceX(distanceX);
		step.setDistanceY(distanceY);
		return step;
	}

	/**
	 * 步骤. <br />
	 * 同{@link #ofDistance(int, int)},但是你可以自定义持续时间
	 */
	public static ScrollStep ofDistanceDuration(int distanceX, int distanceY, int duration) {
		ScrollStep step = new ScrollStep();
		step.setDistanceX(distanceX);
		step.setDistanceY(distanceY);
		step.setDuration(duration);
		return step;
	}

	/**
	 * 步骤. <br />
	 * 绝对坐标. 如果使用了该方法, duration将使用默认值
	 */
	public static ScrollStep ofFinal(int finalX, int finalY) {
		// Setting finalX here makes isFinalXSet() return true, unless the caller passes
		// Integer.MAX_VALUE itself.
		ScrollStep step = new ScrollStep();
		step.setFinalX(finalX);
		step.setFinalY(finalY);
		return step;
	}

	/**
	 * 同{@link #ofFinal(int, int)},但是你可以自定义持续时间
	 */
	public static ScrollStep ofFinalDuration(int finalX, int finalY, int duration) {
		ScrollStep step = new ScrollStep();
		step.setFinalX(finalX);
		step.setFinalY(finalY);
		step.setDuration(duration);
		return step;
	}

	public int getDistanceX() {
		return distanceX;
	}

	public void setDistanceX(int distanceX) {
		this.distanceX = distanceX;
	}

	public int getDistanceY() {
		return distanceY;
	}

	public void setDistanceY(int distanceY) {
		this.distanceY = distanceY;
	}

	public int getFinalX() {
		return finalX;
	}

	public void setFinalX(int finalX) {
		this.finalX = finalX;
	}

	public int getFinalY() {
		return finalY;
	}

	public void setFinalY(int finalY) {
		this.finalY = finalY;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isFinalXSet() {
		return finalX != Integer.MAX_VALUE;
	}

	@Override
	public String toString() {
		return "Step [distanceX=" + distanceX + ", distanceY=" + distanceY + ", finalX=" + finalX + ", finalY=" + finalY
				+ ", duration=" + duration + "]";
	}
}
