/*
 * Holds the x, y and z coordinates of a point as doubles; all three are 0.0 until they are set.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;

/**
 * A point, the value of a point3d field.
 */
@ApiModel("Point3D")
public class Rv3Point3D {
	public static final String DEFINITION_NAME = "Point3D";
	private double x;
	private double y;
	private double z;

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

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}
}
