/*
 * Holds the x and y coordinates of a point as doubles; both are 0.0 until they are set.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;

/**
 * A point, the value of a point2d field.
 */
@ApiModel("Point2D")
public class Rv3Point2D {
	public static final String DEFINITION_NAME = "Point2D";
	private double x;
	private double y;

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}
}
