/*
 * Declares one no-argument submit operation that implementing classes must provide.
 */
package ObsaLin.DAL;

public interface ISubmit{
	
	void submit();
}
