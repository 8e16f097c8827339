package aqua;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Captures everything written to System.err; constructing one redirects System.err to it at once.
 */
public class ErrorPrintStream 
{
	private PrintStream stream; 
	private ByteArrayOutputStream innerStream;
	
	public ErrorPrintStream()
	{
		//save innerStream to a variable in order to read its content
		initialize();		
	}
	
	public boolean hasAnyErrors()
	{
		return innerStream.size() > 0;
	}
	
	public String getError()
	{
		if (!hasAnyErrors())
			return null;
		
		//get string, then reset the streams and redirect System.err to the new one

		stream.flush();

		ByteArrayOutputStream oldStream = innerStream;
		// Each call swaps in a fresh buffer, so the next call returns only text written after this
		// one.
		initialize();
		
		return oldStream.toString();
	}
	
	/**
	 * Initializes stream
	 */
	private void initialize()
	{
		innerStream = new ByteArrayOutputStream();
		stream = new PrintStream(innerStream);
		
		//redirect System.err to this stream
		System.setErr(stream);
	}
	
}
