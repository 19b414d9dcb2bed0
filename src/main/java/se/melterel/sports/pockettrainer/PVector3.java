/*
 * Plain mutable holder of three public float coordinates, with no methods.
 */
package se.melterel.sports.pockettrainer;

class PVector3 {
	public float x;
	public float y;
	public float z;
}
