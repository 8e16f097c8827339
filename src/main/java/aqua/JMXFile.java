/*
 * Loads a JMeter test plan (JMX XML) into a JDOM tree, rewrites it for an agent run and writes the
 * result to a file. A caller first builds it from script text or a file. It then strips existing
 * ResultCollector listeners, appends its own listeners and a variable block under the test plan's
 * hashTree, and finally calls save, after which getOutputFile gives the written path.
 * removeListeners must run before addResultFileListener and addErrorFileListener, because those
 * append ResultCollector elements that it would also remove. The execution id passed in only names
 * the two result files.
 */
package aqua;

import aqua.webservice.VariableValue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Helper class to modify JMX file
 *
 */
public class JMXFile 
{
	/**
	 * Parsed test plan; every method below edits this tree in place and save serializes it.
	 */
	private Document doc;

	/**
	 * Set by save; null until a save has completed.
	 */
	private File outputFile;
	/**
	 * Embedded in result file names, e.g. id 42 gives rawresults-42.csv and rawerrors-42.xml.
	 */
	private int processElementExecutionId;
	
	/**
	 * Loads data from given string. 
	 * @param data
	 * @throws JDOMException
	 * @throws IOException
	 */
	public JMXFile(String data, int peExecutionId)  throws JDOMException,IOException
	{
		// The script text is first written to a uniquely named temp file under the configured temp
		// directory and parsed from there; that directory must already exist or createTempFile
		// throws IOException.
		File f = File.createTempFile("originalScript", ".jmx", new File(JMeterAgentConfiguration.tempDirectory));
			
		FileWriter fw = new FileWriter(f); 
		fw.write(data);
		fw.close();
		
		SAXBuilder builder = createBuilder();
		doc = builder.build(f);
		
		this.processElementExecutionId = peExecutionId;
	}
	
	/**
	 * Parses an existing JMX file directly, without a temp copy.
	 */
	public JMXFile(File inputFile, int peExecutionId)  throws JDOMException,IOException
	{
		SAXBuilder builder = createBuilder();
		doc = builder.build(inputFile);
		
		this.processElementExecutionId = peExecutionId;
	}
	
	/**
	 * Creates a parser that does not resolve external entities or DTDs
	 */
	private static SAXBuilder createBuilder()
	{
		// Both constructors parse through this builder, so every loaded script gets these three
		// settings.
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return builder;
	}
	
	public void removeListeners()
	{
		//list is used as we change children objects list when removing elements
		List<Element> toRemove = new ArrayList<Element>();
		
		ElementFilter filter = new ElementFilter("ResultCollector");
		Iterator<Element> iter = this.doc.getRootElement().getDescendants(filter); 
		while (iter.hasNext())
		{
			Element el = iter.next(); 
			toRemove.add(el); 
		}

		//now remove those listeners - as filter does not give direct access to parent list, 
		//we need to find index of listener and also remove "hashTree" after it
		for (Element el : toRemove)
		{
			Element parent = el.getParentElement();
			// getChildren holds element children only, so index counts elements and ignores text
			// between them.
			int index = parent.getChildren().indexOf(el);
			
			// JMX pairs each test element with a following hashTree holding its children; after
			// the first remove that hashTree shifts to the same index, so the second remove takes
			// it. The code requires such a sibling to follow each ResultCollector.
			parent.getChildren().remove(index);
			parent.getChildren().remove(index);
		}
	}

	/**
	 * Appends a RemoteAggregatingListener element with only its four attributes and no child
	 * properties.
	 */
	public void addOwnListener()
	{
		Element newListener = new Element("RemoteAggregatingListener");
		newListener.getAttributes().add(new Attribute("guiclass","RemoteAggregatingListenerGUI"));
		newListener.getAttributes().add(new Attribute("testclass","RemoteAggregatingListener"));
		newListener.getAttributes().add(new Attribute("testname","Main data"));
		newListener.getAttributes().add(new Attribute("enabled","true"));
		
		addListener(newListener);
		
	}
	
	/**
	 * Appends a ResultCollector with error_logging false, so all samples are written, and xml
	 * false, so the file is CSV. It keeps timing, status, label, message, thread and count fields
	 * but no response or request bodies. The path is resultsDirectory plus rawresults-<id>.csv,
	 * e.g. /opt/agent/results/rawresults-42.csv.
	 */
	public void addResultFileListener()
	{
		Element newListener = new Element("ResultCollector");
		newListener.getAttributes().add(new Attribute("guiclass","SimpleDataWriter"));
		newListener.getAttributes().add(new Attribute("testclass","ResultCollector"));
		newListener.getAttributes().add(new Attribute("testname","Main data"));
		newListener.getAttributes().add(new Attribute("enabled","true"));
		Element boolProp = new Element("boolProp");
		boolProp.getAttributes().add(new Attribute("name","ResultCollector.error_logging"));
		boolProp.addContent("false"); 
		newListener.getChildren().add(boolProp); 
		
		// saveConfig is an objProp whose value element carries one child per
		// SampleSaveConfiguration flag.
		Element config = new Element("objProp");
		newListener.getChildren().add(config);
		addChildElement(config,"name","saveConfig");
		Element values = new Element("value");
		values.getAttributes().add(new Attribute("class","SampleSaveConfiguration"));
		config.getChildren().add(values);
		
		addChildElement(values,"time","true");
		addChildElement(values,"latency","false");
		addChildElement(values,"timestamp","true");
		addChildElement(values,"success","true");
		addChildElement(values,"label","true");
		addChildElement(values,"code","true");
		addChildElement(values,"message","true");
		addChildElement(values,"threadName","true");
		addChildElement(values,"dataType","false");
		addChildElement(values,"encoding","false");
		addChildElement(values,"assertions","false");
		addChildElement(values,"subresults","false");
		addChildElement(values,"responseData","false");
		addChildElement(values,"samplerData","false");
		addChildElement(values,"xml","false");
		addChildElement(values,"fieldNames","true");
		addChildElement(values,"responseHeaders","false");
		addChildElement(values,"requestHeaders","false");
		addChildElement(values,"responseDataOnError","false");
		addChildElement(values,"saveAssertionResultsFailureMessage","false");
		addChildElement(values,"assertionsResultsToSave","0");
		addChildElement(values,"threadCounts","true");
		addChildElement(values,"sampleCount","true");
		addChildElement(values,"bytes","true");
		
		Element stringProp = new Element("stringProp");
		stringProp.getAttributes().add(new Attribute("name","filename"));
		stringProp.addContent(JMeterAgentConfiguration.resultsDirectory+File.separator+"rawresults-"+this.processElementExecutionId+".csv");
		newListener.getChildren().add(stringProp);
		
		addListener(newListener);
	}

	/**
	 * Same structure as addResultFileListener, but error_logging true limits output to failed
	 * samples and xml true writes XML. The XML includes response data, sampler data, request and
	 * response headers and assertions, written to resultsDirectory plus rawerrors-<id>.xml.
	 */
	public void addErrorFileListener()
	{
		Element newListener = new Element("ResultCollector");
		newListener.getAttributes().add(new Attribute("guiclass","SimpleDataWriter"));
		newListener.getAttributes().add(new Attribute("testclass","ResultCollector"));
		newListener.getAttributes().add(new Attribute("testname","Main data"));
		newListener.getAttributes().add(new Attribute("enabled","true"));
		Element boolProp = new Element("boolProp");
		boolProp.getAttributes().add(new Attribute("name","ResultCollector.error_logging"));
		boolProp.addContent("true"); 
		newListener.getChildren().add(boolProp); 
		
		Element config = new Element("objProp");
		newListener.getChildren().add(config);
		addChildElement(config, "name", "saveConfig");
		Element values = new Element("value");
		values.getAttributes().add(new Attribute("class","SampleSaveConfiguration"));
		config.getChildren().add(values);
		
		addChildElement(values,"time","true");
		addChildElement(values,"latency","false");
		addChildElement(values,"timestamp","true");
		addChildElement(values,"success","true");
		addChildElement(values,"label","true");
		addChildElement(values,"code","true");
		addChildElement(values,"message","true");
		addChildElement(values,"threadName","true");
		addChildElement(values,"dataType","false");
		addChildElement(values,"encoding","false");
		addChildElement(values,"assertions","true");
		addChildElement(values,"subresults","false");
		addChildElement(values,"responseData","true");
		addChildElement(values,"samplerData","true");
		addChildElement(values,"xml","true");
		addChildElement(values,"fieldNames","true");
		addChildElement(values,"responseHeaders","true");
		addChildElement(values,"requestHeaders","true");
		addChildElement(values,"responseDataOnError","false");
		addChildElement(values,"saveAssertionResultsFailureMessage","false");
		addChildElement(values,"assertionsResultsToSave","20"); 
		addChildElement(values,"threadCounts","true");
		addChildElement(values,"sampleCount","true");
		addChildElement(values,"bytes","true");
		
		Element stringProp = new Element("stringProp");
		stringProp.getAttributes().add(new Attribute("name","filename"));
		stringProp.addContent(JMeterAgentConfiguration.resultsDirectory+File.separator+"rawerrors-"+this.processElementExecutionId+".xml");
		newListener.getChildren().add(stringProp);
		
		addListener(newListener);
	}

	/**
	 * Adds given list of variable values
	 * @param values
	 */
	public void addVariableValues(VariableValue[] values)
	{
		// Targets the first hashTree under the root and then the first hashTree inside that, which
		// in a JMX holds the test plan's children; if either is missing, getChild returns null and
		// the add throws NullPointerException.
		Element root = this.doc.getRootElement();
		Element mainHashTree = root.getChild("hashTree");
		Element testPlanHashTree = mainHashTree.getChild("hashTree");

		// One Arguments element named aquaCustomVariables holds all given values; an empty array
		// still adds it, with an empty collection.
		Element arguments = new Element("Arguments");
		arguments.getAttributes().add(new Attribute("guiclass","ArgumentsPanel"));
		arguments.getAttributes().add(new Attribute("testclass","Arguments"));
		arguments.getAttributes().add(new Attribute("testname","aquaCustomVariables"));
		arguments.getAttributes().add(new Attribute("enabled","true"));

		Element valuesElement = new Element("collectionProp");
		valuesElement.getAttributes().add(new Attribute("name","Arguments.arguments"));
		arguments.getChildren().add(valuesElement);

		// Each VariableValue becomes an elementProp keyed by its name, holding name, value and a
		// fixed "=" metadata stringProp; duplicate names are added as separate entries in array
		// order.
		for (VariableValue vv : values) {
			Element varNode = new Element("elementProp");
			varNode.getAttributes().add(new Attribute("name", vv.getName()));
			varNode.getAttributes().add(new Attribute("elementType", "Argument"));
			valuesElement.getChildren().add(varNode);

			Element varNameNode = new Element("stringProp");
			varNameNode.getAttributes().add(new Attribute("name", "Argument.name"));
			varNameNode.addContent(vv.getName());
			varNode.getChildren().add(varNameNode);

			Element varValueNode = new Element("stringProp");
			varValueNode.getAttributes().add(new Attribute("name", "Argument.value"));
			varValueNode.addContent(vv.getValue());
			varNode.getChildren().add(varValueNode);

			Element varMetaNode = new Element("stringProp");
			varMetaNode.getAttributes().add(new Attribute("name", "Argument.metadata"));
			varMetaNode.addContent("=");
			varNode.getChildren().add(varMetaNode);
		}
		
		//add element
		testPlanHashTree.getChildren().add(arguments); 
		// The empty hashTree keeps the element/hashTree pairing that removeListeners relies on.
		testPlanHashTree.getChildren().add(new Element("hashTree")); 
	}
	
	
	/**
	 * Saves in temp file
	 * @throws IOException 
	 */
	public void save() throws IOException
	{
		// Each call creates a new uniquely named modifiedScript*.jmx under the temp directory.
		save(File.createTempFile("modifiedScript", ".jmx", new File(JMeterAgentConfiguration.tempDirectory)));
	}
	
	
	/**
	 * Saves in given file
	 * @param fileToSave
	 * @throws IOException
	 */
	public void save(File fileToSave) throws IOException
	{
		// An XMLOutputter built without a Format writes the tree in JDOM's raw format, without
		// re-indenting.
		XMLOutputter output = new XMLOutputter();

		FileWriter fw = new FileWriter(fileToSave);
		output.output(doc, fw);
		fw.close();
		
		// Recorded only after output and close succeed; an IOException leaves the previous value.
		this.outputFile = fileToSave;
	}
	
	/**
	 * Returns output file
	 * @return
	 */
	public File getOutputFile()
	{
		return outputFile;
	}
	

	/**
	 * Adds given listener to JMX file, followed by an empty hashTree. 
	 * @param newListener
	 */
	private void addListener(Element newListener)
	{
		Element root = this.doc.getRootElement();
		Element mainHashTree = root.getChild("hashTree");
		// Same lookup as addVariableValues, so the same NullPointerException occurs when the tree
		// lacks this structure.
		Element testPlanHashTree = mainHashTree.getChild("hashTree");

		//add element
		testPlanHashTree.getChildren().add(newListener); 
		testPlanHashTree.getChildren().add(new Element("hashTree")); 
	}

	/**
	 * Appends <name>value</name> to e, the form used for each saveConfig flag and for the objProp
	 * name.
	 */
	private void addChildElement(Element e, String name, String value)
	{
		Element newE = new Element(name);
		newE.addContent(value); 
		e.getChildren().add(newE); 
	}
}
