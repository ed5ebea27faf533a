package com.ly.a05.game;

/**
 * One prop entry. An amount of -1 marks it as unlimited.
 */
public class GameProps
{
    public static final int PRICE_TYPE0 = 0;
    public static final int PRICE_TYPE1 = 1;
    
    
    private int m_nPriceType;
    private int m_nPrice;
    private String m_sName;
    private String m_sDescription;
    private int m_nAmount;
    
    /**
     * Adds nAmount, which may be negative, and returns the new count. Once unlimited, the count
     * stays -1 and -1 is returned.
     */
    public int changeAmount(int nAmount)
    {
        if(m_nAmount != -1)
        {
            m_nAmount += nAmount;
        }
        
        return (m_nAmount);
    }
    
    /**
     * From here on, changeAmount never alters the count.
     */
    public void openEternal()
    {
        m_nAmount = -1;
    }

    /**
     * @return the sName
     */
    public String getName()
    {
        return (m_sName);
    }
    
    /**
     * @param sName the sName to set
     */
    public void setName(String sName)
    {
        m_sName = sName;
    }

    /**
     * @return the sDescription
     */
    public String getDescription()
    {
        return (m_sDescription);
    }

    /**
     * @param sDescription the sDescription to set
     */
    public void setDescription(String sDescription)
    {
        m_sDescription = sDescription;
    }

    /**
     * @return the nPrice
     */
    public int getPrice()
    {
        return (m_nPrice);
    }

    /**
     * @param nPrice the nPrice to set
     */
    public void setPrice(int nPrice)
    {
        m_nPrice = nPrice;
    }
}
