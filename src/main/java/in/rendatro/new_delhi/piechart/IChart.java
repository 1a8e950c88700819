/*
 * Empty interface declaring no methods; implementing it requires nothing.
 */
package in.rendatro.new_delhi.piechart;

public interface IChart 
{
}
