/*
 * Final class that declares no fields, methods or constructors.
 */
package vn.talribex.cothu;

public final class StubHolder
{
}
