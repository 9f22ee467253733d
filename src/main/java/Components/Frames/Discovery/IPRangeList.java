/*
 * Holds a run of IPv4 addresses that differ only in the field after the last dot, kept as start
 * text, end text and a count. Each constructor works out the missing values from the ones it is
 * given by parsing or rewriting that last field. getIPAddresses and divideIPAddress then walk
 * forward from the start with getNextIP, adding one to that field at each step.
 */
package Components.Frames.Discovery;

import java.util.Vector;

public class IPRangeList {
	String m_sStartIP;
	String m_sEndIP;
	int m_nRange;

	// 192.168.0.0 - 15
	public IPRangeList(String ipRangeString) {
		int nHyphenPos = ipRangeString.indexOf(" - ");
		m_sStartIP = ipRangeString.substring(0, nHyphenPos);
		m_sEndIP = ipRangeString.substring(nHyphenPos+3);
		m_nRange = Integer.parseInt(m_sEndIP) - getLastField(m_sStartIP) + 1;
		// Turns the bare end number into a full address, here 192.168.0.15.
		m_sEndIP = plugTheLastField(m_sStartIP, getLastField(m_sStartIP)+m_nRange-1);
	}
	
	public IPRangeList(String sStartIP, String sEndIP) {
		m_sStartIP = sStartIP;
		m_sEndIP = sEndIP;
		
		m_nRange = getLastField(m_sEndIP) - getLastField(sStartIP)+1;
	}
	
	public IPRangeList(String sStartIP, int nRange) {
		m_sStartIP = sStartIP;
		m_nRange = nRange;
		m_sEndIP = getEndIPFromStartIPAndRange(sStartIP, nRange);
	}
	
	// whole subnet of the server address: x.y.z.0 to x.y.z.255
	public IPRangeList(String serverAddress, boolean ignore)
	{
		String startAddress = new String();
		String endAddress = new String();
		String[] serverAddressBytes = getIPBytes(serverAddress);
		
		// Copies the first three fields with their dots, then writes 0 or 255 as the fourth, so
		// the range always comes out as 256.
		for (int i=0; i<4; i++)
		{
			String partString = serverAddressBytes[i];
			
			if (i != 3)
			{
				startAddress += partString;
				endAddress += partString;
				startAddress += ".";
				endAddress += ".";
			}
			else
			{
				startAddress += "0";
				endAddress += "255";
			}
		}
		
		m_sStartIP = startAddress;
		m_sEndIP = endAddress;
		
		m_nRange = getLastField(m_sEndIP) - getLastField(m_sStartIP)+1;
	}
	
	/**
	 * With no dot, lastIndexOf gives -1 and the whole string is parsed; text that isn't a number
	 * throws NumberFormatException.
	 */
	private int getLastField(String sIP) {
		int nStart = sIP.lastIndexOf('.');
		String sLastField = sIP.substring(nStart+1, sIP.length());
		
		return Integer.parseInt(sLastField);
	}
	
	private String getEndIPFromStartIPAndRange(String sStartIP, int nRange) {
		int nEnd = getLastField(sStartIP) + nRange - 1;
		
		return plugTheLastField(sStartIP, nEnd);
	}

	private String plugTheLastField(String sIP, int nVal) {
		int nStart = sIP.lastIndexOf('.');
		return sIP.substring(0, nStart+1) + nVal;
	}
	
    public String getStartIP()
    {
    	return m_sStartIP;
    }

    public String getEndIP()
    {
    	return m_sEndIP;
    }

    public int getNumIPInRange()
    {
    	return m_nRange;
    }

    public String[] getIPAddresses()
    {
    	String[] sAllIPAddress = new String[m_nRange];
    	String sIP = m_sStartIP;
    	for (int i=0; i<m_nRange; i++) {
    		sAllIPAddress[i] = sIP;
    		sIP = getNextIP(sIP);
    	}
    	
    	return sAllIPAddress;
    }
    
    public Vector divideIPAddress(int nDiv) {
    	Vector	tIPList = new Vector();
    	int nRange = 0;
    	
    	// Example: 10 addresses split 4 ways. 10 % 4 is 2, so the chunks get 10 / 3 = 3 each and
    	// the last gets what is left, 10 - 9 = 1, giving 3, 3, 3, 1.
    	int nRemainder = m_nRange % nDiv;
    	if (nRemainder != 0) {
    		nRange = m_nRange/(nDiv-1);
    	} else {
    		nRange = m_nRange/nDiv;
    	}
    	
    	// All chunks share this one running address, so together they list the range in order
    	// without overlap.
    	String sIP = m_sStartIP;
    	for (int i=0; i<nDiv; i++) {
    		String[] sIPList;
    		// The last chunk takes whatever is left after the equal chunks; when the remainder is
    		// 0 it is the same size as the rest.
    		if (i==(nDiv-1)) {
    			sIPList = new String[m_nRange - nRange*(nDiv-1)];
    		} else {
    			sIPList = new String[nRange];
    		}
    		
    		for (int j=0; j<sIPList.length; j++) {
    			sIPList[j] = sIP;
    			sIP = getNextIP(sIP);
    		}
    		tIPList.addElement(sIPList);
    	}
    	
    	return tIPList;
    }
    
    public String getNextIP(String sIP) {
    	int nStart = sIP.lastIndexOf('.');
    	
    	int nTemp = getLastField(sIP)+1;
		return sIP.substring(0, nStart+1)+nTemp;
    }
    
	/**
	 * Splits at the first three dots and returns the four fields as unparsed text; fewer than
	 * three dots makes substring throw.
	 */
	public static String[] getIPBytes(String s)
	{
		int firstDot = s.indexOf(".", 0);
		int secondDot = s.indexOf(".", firstDot+1);
		int thirdDot = s.indexOf(".", secondDot+1);
 		
		String[] octets = new String[4];

		octets[0] = s.substring(0, firstDot);
		octets[1] = s.substring(firstDot+1, secondDot);
		octets[2] = s.substring(secondDot+1, thirdDot);
		octets[3] = s.substring(thirdDot+1, s.length());
  		
		return octets;
	}
}
