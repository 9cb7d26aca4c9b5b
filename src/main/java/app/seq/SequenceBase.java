/*
 * An abstract class with no members of its own beyond what a_2 provides.
 */
package app.seq;

import app.input.a_2;

public abstract class SequenceBase extends a_2
{
}
