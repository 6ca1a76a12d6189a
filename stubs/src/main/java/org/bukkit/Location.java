/* Stand-in for the Bukkit API: a position with head direction (one world only). */
package org.bukkit;

/**
 * Has no world and fixed x, y, z, unlike Bukkit's Location, which has setters for them.
 */
public class Location implements Cloneable {
	private final double x, y, z;
	private float yaw, pitch;

	public Location(double x, double y, double z, float yaw, float pitch) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public float getYaw() { return yaw; }
	public float getPitch() { return pitch; }
	public void setYaw(float yaw) { this.yaw = yaw; }
	public void setPitch(float pitch) { this.pitch = pitch; }

	@Override
	public Location clone() {
		return new Location(x, y, z, yaw, pitch);
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z + " (yaw " + yaw + ", pitch " + pitch + ")";
	}
}
