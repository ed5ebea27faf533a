/*
 * Reads a binary animation package into integer tables (animations, frames, per-frame clip lists,
 * image clips, shape entries and collision entries) and binds them to a list of image files.
 * Construction parses the package through loadAnu, then either loads every image at once or, in
 * dynamic mode, waits until loadResAnimation or loadResFrame records the image clips the chosen
 * frames use, and loadResPart loads only the images those clips point to. In split mode each image
 * is cut into one bitmap per clip inside m_aImgClipImgBuf, and column 5 of each m_an2ClipImg row
 * records that bitmap's slot. A counter changed through changeMirrorCnt decides when destroyAll
 * actually drops the tables.
 */
package com.ly.a05.anu;

import android.graphics.Bitmap;

import com.ly.a05.tools.DeviceTools;
import com.ly.a05.tools.GraphicsTools;

import java.io.DataInputStream;
import java.util.Vector;

// 与anu模块相关的资源数据类，在此类中描述了某一个anu包内的所有信息，包括动画、帧等等
public class AnuData {

	// 图片标志
	public static final int IMAGE_FLAG_NONE=0X00;
	/**
	 * The load methods mask a clip's flag byte with 7 and treat only 0, 2 and 4 as image clips;
	 * every shape flag below is odd, so none of them passes that test.
	 */
	public static final int IMAGE_FLAG_HFLIP=0X02; // 水平翻转
	public static final int IMAGE_FLAG_VFLIP=0X04; // 垂直翻转

	// 椭圆标志
	public static final int ELLIPSE_FLAG_NONE=0X01;
	public static final int ELLIPSE_FLAG_FILLED=0X03;

	// 矩形标志
	public static final int RECTANGLE_FLAG_NONE=0X07;
	public static final int RECTANGLE_FLAG_FILLED=0X09;

	// 圆角矩形标志
	public static final int ROUNDEDRECTANGLE_FLAG_NONE=0X0B;
	public static final int ROUNDEDRECTANGLE_FLAG_FILLED=0X0D;

	// 直线标志
	public static final int LINE_FLAG=0X05;
	
	// 附加标志
	public static final int POSITIONERRECTANGLE_FLAG = 0x0F; // 定位矩形标志

	// 动画信息，长度为2，第一位表示帧的起始顺序，第二位表示帧的终止顺序
	public int[][] m_anAnimationPool;

	// 帧信息，第一位表示帧中剪裁动画数据的索引，第二位表示帧的速度，第三位和第四位表示帧的偏移
	public int[][]  m_an2FramePool;

	// 帧中剪裁动画数据，第一位表示剪裁数据的索引，第二、三位表示帧偏移，第四位表示动画块的标志位
	public int[][][]  m_an3FrameClipPool;

	// 图片中的裁剪,第一位为图片索引，二、三位表示裁剪框偏移，四、五表示裁剪框宽高，第六位表示当前剪裁数据是处于clipimg数组中第几个
	public int[][] m_an2ClipImg;

	// 椭圆裁剪，前四位为短整型数据，第五位为整型数据
	public int[][] m_an2ClipEllipse;

	// 线段裁剪，前两位为短整型数据，第三位为整型数据
	public int[][] m_an2ClipLine;

	// 矩形裁剪，前两位为短整型数据，第三位为整型数据
	public int[][] m_an2ClipRect;

	// 圆角矩形裁剪，前四位为短整型数据，第五位为整型数据
	public int[][] m_an2ClipRoundRect;
	
	// 碰撞区域裁剪
	public int[][] m_an2ClipCollision;

	// 名字
	public String m_sAnuName;
	
	// 图片列表
	private String [] m_asImgList;
	
	// 图片数组
	public Bitmap[] m_aImgSource;

	// 是否进行动态的图片加载
	private boolean m_bDynamicImg=false;
	
	// 是否要将图片进行切割
	public boolean m_bSplitImg = false;

	// 当前正在使用的裁剪帧下标，用于动态图片加载的切换判断
	private Vector m_vUsedClipIndex=new Vector();

	// 裁剪后的图片缓冲区
	public Bitmap [] m_aImgClipImgBuf;
	
	// 裁剪后的图片缓冲区数量
	public int m_nClipImgBufCnt;
	
	// 镜像引用计数，表明当前是否有对象使用此镜像
	private int m_nMirrorCnt = 0;

	// 构造函数
	// sAnuFile 是要读取的文件名
	// asImgList 是要绑定的图片列表
	// bDynamicImg 若为真，则表明仅仅当碰到该图片包内的图片索引时再加载
	public AnuData(String sAnuFile, String[] asImgList, boolean bDynamicImg)
	{
		// Both constructors go through initAnu; this one leaves splitting off.
		this.initAnu(sAnuFile, asImgList, bDynamicImg, false);
	}
	
	// 构造函数
	// bSplitImg 只有为真才会将图片按照其裁剪框切割，并写入图片缓冲区 
	public AnuData(String sAnuFile, String[] asImgList, boolean bDynamicImg, boolean bSplitImg)
	{
		this.initAnu(sAnuFile, asImgList, bDynamicImg, bSplitImg);
	}
	
	/**
	 * Parses the package before touching images, because loadResAll needs m_an2ClipImg to size the
	 * split buffer; m_aImgSource has one slot per name in asImgList.
	 */
	private void initAnu(String sAnuFile, String[] asImgList, boolean bDynamicImg, boolean bSplitImg)
	{
		// 设置名字
		m_sAnuName = sAnuFile;

		// 设置图片集合
		m_asImgList=asImgList;

		// 是否为动态图片
		m_bDynamicImg=bDynamicImg;
		
		// 是否要进行裁剪
		m_bSplitImg = bSplitImg;

		// 图片数量
		m_aImgSource=new Bitmap[asImgList.length];

		// 读取anu文件
		try {
			loadAnu(sAnuFile);
		} catch (Exception e) {
			// Any read failure makes construction fail, with the package name as the exception
			// message.
			throw new RuntimeException(sAnuFile, e);
		}

		// 若非动态加载，即一开始就加载所有动画所需图片
		if(!m_bDynamicImg)
		{
			loadResAll();
		}
	}

	// 获取图片引用数量
	public  int getImgCnt()
	{
		return m_asImgList.length;
	}
	
	// 返回图片列表
	public String[] getImgList()
	{
		return m_asImgList;
	}
	
	// 返回动画数量
	public int getAnimationCnt()
	{
		return m_anAnimationPool==null?0:m_anAnimationPool.length;
	}
	
	// 加载全部资源
	private void loadResAll()
	{
		try
		{
			// 若需要分割图片，
			// 则分配裁剪后的图片缓冲区
			if(m_bSplitImg)
			{
				// One slot per image clip across all images; createClipImgBuf fills the slots in
				// order through m_nClipImgBufCnt, which starts at its default of 0 here.
				m_aImgClipImgBuf = new Bitmap[m_an2ClipImg.length];
			}
			
			// 创建图片并初始化裁剪后的图片缓冲区
			for(int i=0;i<m_asImgList.length;i++)
			{
				Bitmap imgSource = GraphicsTools.createImage(m_asImgList[i]);
				
				// 若不需要分割图片，则直接赋值
				if(!m_bSplitImg)
				{
					m_aImgSource[i] = imgSource;
				}
				else
				{
					createClipImgBuf(imgSource, i);
				}
			}
		}
		catch(Exception ex)
		{
			// A failure is only printed, so images after the failing one stay unloaded.
			ex.printStackTrace();
		}
	}	

	// 加载动画资源
	public void loadResAnimation(int nAnimationIndex)
	{
		// 根据当前动画下标获得帧的顺序
		for (int nFrame = m_anAnimationPool[nAnimationIndex][0]; nFrame <= m_anAnimationPool[nAnimationIndex][1]; nFrame++)
		{
			// Column 0 of a frame selects its clip list; the loop runs from the start frame to the
			// end frame inclusive, so an animation stored as {3, 5} visits frames 3, 4 and 5.
			int nFrameID=m_an2FramePool[nFrame][0];

			for (int i = 0; i < m_an3FrameClipPool[nFrameID].length; i++) 
			{
				// 只记录图片裁剪，其他标志的下标不属于图片裁剪数组
				int tmp_nFlag = m_an3FrameClipPool[nFrameID][i][3]&7;
				// Shape entries hold indexes into the shape tables, not into m_an2ClipImg, so
				// recording them would make isImgUsed look up the wrong rows.
				if(tmp_nFlag != IMAGE_FLAG_NONE && tmp_nFlag != IMAGE_FLAG_HFLIP && tmp_nFlag != IMAGE_FLAG_VFLIP)
				{
					continue;
				}

				// 获取当前使用正在使用的裁剪资源
				Integer tmp_nInteger=new Integer(m_an3FrameClipPool[nFrameID][i][0]);

				// 加入容器
				m_vUsedClipIndex.addElement(tmp_nInteger);
			}
		}

		// 加载资源
		loadResPart();
	}

	// 加载单个帧资源
	public void loadResFrame(int nAnimationIndex, int nFrameIndex)
	{
		// 获取当前帧ID
		int nFrameID=m_anAnimationPool[nAnimationIndex][0]+nFrameIndex;
		// nFrameIndex counts from the animation's first frame: start 3 with index 2 reads frame
		// row 5, whose column 0 picks the clip list.
		nFrameID=m_an2FramePool[nFrameID][0];

		for (int i = 0; i < m_an3FrameClipPool[nFrameID].length; i++) 
		{
			// 只记录图片裁剪，其他标志的下标不属于图片裁剪数组
			int tmp_nFlag = m_an3FrameClipPool[nFrameID][i][3]&7;
			if(tmp_nFlag != IMAGE_FLAG_NONE && tmp_nFlag != IMAGE_FLAG_HFLIP && tmp_nFlag != IMAGE_FLAG_VFLIP)
			{
				continue;
			}

			// 获取当前使用正在使用的裁剪资源
			Integer tmp_nInteger=new Integer(m_an3FrameClipPool[nFrameID][i][0]);

			// 加入容器
			m_vUsedClipIndex.addElement(tmp_nInteger);
		}

		// 加载资源
		loadResPart();
	}

	// 加载部分资源
	private void loadResPart()
	{
		// In static mode the constructor has already loaded everything, so nothing happens here.
		if (m_bDynamicImg) 
		{
			try
			{
				// 若需要分割图片，
				// 则重新分配裁剪后的图片缓冲区
				if(m_bSplitImg)
				{
					// Rebuilding the buffer drops the bitmaps cut by the previous call, and
					// resetting the counter restarts slot numbering at 0.
					m_aImgClipImgBuf = new Bitmap[m_an2ClipImg.length];
					m_nClipImgBufCnt = 0;
				}
				
				for (int i = 0; i < m_asImgList.length; i++) {
					// 是否为裁剪帧所使用
					boolean bNeedLoadCurrImg = isImgUsed(i);

					// 加载此图片
					Bitmap imgSource = null;
					if (bNeedLoadCurrImg)
					{
						imgSource = GraphicsTools.createImage(this.m_asImgList[i]);
					}
					
					// 若不需要分割图片，则直接赋值
					if(!m_bSplitImg)
					{
						// Images no frame needs are set to null, which releases a bitmap loaded by
						// an earlier call.
						m_aImgSource[i] = imgSource;
					}
					else
					{
						// Called even with a null image so that the slot counter still advances
						// and column 5 keeps matching the static layout.
						createClipImgBuf(imgSource, i);
					}
				}		
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
				
			// 清空当前正在使用的裁剪帧信息
			m_vUsedClipIndex.removeAllElements();
		}
	}

	// 摧毁相关内存
	public void destroyAll() 
	{
		// Each user is expected to have raised the count; the tables are dropped only when it
		// falls to 0 or below. With a count of 2, the first call leaves 1 and returns early.
		if(changeMirrorCnt(-1) > 0)
		{
			return;
		}
		
		// 赋为空，让GC回收
		m_an2ClipImg=null;
		m_an2ClipEllipse=null;
		m_an2ClipLine=null;
		m_an2ClipRect=null;
		m_an2ClipRoundRect=null;
		m_an2ClipCollision=null;
		m_anAnimationPool=null;
		m_an2FramePool=null;
		m_an3FrameClipPool=null;
		m_sAnuName=null;
		m_asImgList=null;
		m_aImgSource=null;
		m_vUsedClipIndex=null;
		m_aImgClipImgBuf = null;
	}
	
	// 该方法同步会使用的对象数量
	// 在使用前，请将nChangeCnt设为正确的值，正数为增加对象，负数为减少对象
	// 若对象减至0或0以下，并不会赋值为null，需要自己赋null值进行管理~
	public synchronized int changeMirrorCnt(int nChangeCnt)
	{
		// Synchronized so that increments and decrements from different threads are not lost.
		m_nMirrorCnt += nChangeCnt;
		
		return m_nMirrorCnt;
	}

	// 判断某一图片是否被使用中~
	private boolean isImgUsed(int nImgIndex)
	{
		// 若还未加载裁剪数据，则直接返回true
		if(m_vUsedClipIndex.size()==0)
		{
			// An empty list means no frame filter is in effect, so every image counts as used.
			return true;
		}
		
		// 遍历已使用的裁剪数据，若有列入其中，则需要加载图片
		for(int i=0;i<m_vUsedClipIndex.size();i++)
		{
			Integer tmp_n=(Integer)m_vUsedClipIndex.elementAt(i);
			// Column 0 of an image-clip row names the image the clip is cut from.
			if(m_an2ClipImg[tmp_n.intValue()][0]==nImgIndex)
			{
				return true;
			}
		}
		return false;
	}
	
	// 判断某一裁剪图片是否被使用了
	private boolean isClipUsed(int nClipIndex)
	{
		// 若还未加载裁剪数据，则直接返回true
		if(m_vUsedClipIndex.size()==0)
		{
			return true;
		}
		
		// 遍历已使用的裁剪数据，若有列入其中，则需要加载图片
		for(int i=0;i<m_vUsedClipIndex.size();i++)
		{
			Integer tmp_nInteger=(Integer)m_vUsedClipIndex.elementAt(i);
			if(tmp_nInteger.intValue()==nClipIndex)
			{
				return true;
			}
		}
		return false;
	}

	// 生成裁剪后的图片缓存集合
	private void createClipImgBuf(Bitmap imgSource, int nImgIndex)
	{
		// Slots come from the running counter, and loadAnu stores clips grouped by image. When the
		// images are processed in order, with 2 clips in image 0 and 3 in image 1, image 1's clips
		// get slots 2, 3 and 4.
		int nRegX = 0;
		int nRegY = 0;
		int nRegWidth = 0;
		int nRegHeight = 0;
		
		// 遍历尺寸
		for(int i=0;i<m_an2ClipImg.length;i++)
		{
			// 只处理当前的图片索引下数据
			if(m_an2ClipImg[i][0] == nImgIndex)
			{
				// 获取本次裁剪的位置信息
				nRegX = m_an2ClipImg[i][1];
				nRegY = m_an2ClipImg[i][2];
				nRegWidth = m_an2ClipImg[i][3];
				nRegHeight = m_an2ClipImg[i][4];
				
				// 进行裁剪
				// 若与当前正在使用的裁剪图片一致...则才创建
				if(imgSource != null && isClipUsed(i))
				{
					// A slot whose clip is unused, or whose image was not loaded, stays null but
					// still gets its number.
					m_aImgClipImgBuf[m_nClipImgBufCnt] = GraphicsTools.createImage(imgSource, nRegX, nRegY, nRegWidth, nRegHeight, GraphicsTools.TRANS_NONE);
				}
				
				// 记录当前裁剪的图像索引
				m_an2ClipImg[i][5] = m_nClipImgBufCnt;
				
				// 进行自加操作
				m_nClipImgBufCnt++;
			}
		}
	
	}
	
	// 读取资源包
	private void loadAnu(String sAnuPath) throws Exception{
		// Fields are read strictly in file order, so each read below depends on all the reads
		// before it.
		DataInputStream dis = DeviceTools.getStream(sAnuPath);
		try {
		
			// 读取版本号
			dis.readShort();
		
			// 读取动画资源包名字
			dis.readUTF();
		
			//读取动画池
			int nAniCnt = dis.readByte();
			m_anAnimationPool = new int[nAniCnt][];
			for(int i=0;i<nAniCnt;i++)
			{
				// 读取动画起始帧和动画终止帧
				m_anAnimationPool[i] = new int[2];
				m_anAnimationPool[i][0] = dis.readShort(); // 帧起始
			
				m_anAnimationPool[i][1] = dis.readShort(); // 帧终止
			}
		
			// 读取帧池
			int nFrameCnt = dis.readShort(); // 获取帧数目
			// Each frame row holds its clip-list index, its speed byte and its X and Y offsets.
			m_an2FramePool = new int[nFrameCnt][]; // 根据帧数据进行帧池初始化
			for(int i=0;i<nFrameCnt;i++)
			{
				// 读取帧数据
				m_an2FramePool[i] = new int[4];
			
				// 获取当前帧剪裁池起点
				m_an2FramePool[i][0] = dis.readShort() ;
			
				// 获取当前播放帧速度
				m_an2FramePool[i][1] = dis.readByte();
			
				// 读取到帧偏移等
				m_an2FramePool[i][2] = dis.readShort(); // 偏移X

				m_an2FramePool[i][3] = dis.readShort(); // 偏移Y
			}
		
			// 跳过一个短整型数据
			dis.readShort();
		
			// 读取当前帧包含剪裁数据的个数
			int nSplitCnt = dis.readShort() ;
			m_an3FrameClipPool = new int[nSplitCnt][][]; // 初始化帧剪裁池
		
			for(int i=0;i<nSplitCnt;i++)
			{
				// 读取每个细分的帧剪裁池索引
				int nClipCnt = dis.readShort();
			
				// 依据细分帧剪裁池索引进行内存分配
				m_an3FrameClipPool[i] = new int[nClipCnt][];
			
				for(int j=0;j<nClipCnt;j++)
				{
					// 每一图片块的起始坐标序号，宽，高，图片标志
					m_an3FrameClipPool[i][j] = new int[4];

					// 将读取到的int类型分配给获取到的帧剪裁池索引
					m_an3FrameClipPool[i][j][0] = dis.readShort();

					m_an3FrameClipPool[i][j][1] = dis.readShort();

					m_an3FrameClipPool[i][j][2] = dis.readShort();

					// The fourth value is the flag byte that the load methods mask with 7.
					m_an3FrameClipPool[i][j][3] = dis.readByte();
				}
			}
		
			// 裁剪图片 
			Vector lsImgClip = new Vector();

			// 跳过一个短整型数据
			dis.readShort();  
		
			// 读取当前动画包裁剪图片包的数量
			int nImgCnt = dis.readByte();

			for(int i=0;i<nImgCnt;i++)
			{
				// 当前图片包的裁剪块数量
				int nClipInCurrImg = dis.readShort();

				// 遍历读取当前包中的裁剪块数据
				for(int j = 0;j<nClipInCurrImg;j++)
				{
					int[] anClipImg=new int[6];

					// The image index is the position of the group in the file, so it must match
					// the order of the image list passed to the constructor.
					anClipImg[0]=i; // 表明本次裁剪的图片索引

					// 图片裁剪数据
					anClipImg[1]=dis.readShort(); 

					anClipImg[2]=dis.readShort();

					anClipImg[3]=dis.readShort();

					anClipImg[4]=dis.readShort();
				
					// 向容器内加入当前裁剪数据
					lsImgClip.addElement(anClipImg);
				}
			}
		
			// 将容器内的数据转移到二维数组中
			m_an2ClipImg=new int[lsImgClip.size()][];

			for(int i=0;i<m_an2ClipImg.length;i++)
			{
				// Column 5 stays 0 until createClipImgBuf assigns a buffer slot.
				m_an2ClipImg[i]=(int[])lsImgClip.elementAt(i);
			}
		
			// 椭圆裁剪
			int nEllipseCnt = dis.readShort();

			//新建椭圆裁剪数据
			m_an2ClipEllipse = new int[nEllipseCnt][]; 

			for(int i=0;i<nEllipseCnt;i++)
			{
				m_an2ClipEllipse[i] = new int[5];
			
				m_an2ClipEllipse[i][0] = dis.readShort();

				m_an2ClipEllipse[i][1] = dis.readShort();

				m_an2ClipEllipse[i][2] = dis.readShort();

				m_an2ClipEllipse[i][3] = dis.readShort();
			
				m_an2ClipEllipse[i][4] = dis.readInt();
			}
		
			// 直线裁剪
			int nLineCnt = dis.readShort();

			//新建线段裁剪数据
			m_an2ClipLine = new int[nLineCnt][];

			// Each line entry is two shorts followed by an int; rectangles below use the same
			// layout.
			for(int i=0;i<nLineCnt;i++)
			{
				m_an2ClipLine[i] = new int[3];

				m_an2ClipLine[i][0] = dis.readShort();

				m_an2ClipLine[i][1] = dis.readShort();

				m_an2ClipLine[i][2] = dis.readInt();
			}

			// 矩形裁剪
			int nRectCnt=dis.readShort();

			// 新建矩形裁剪数据
			m_an2ClipRect=new int[nRectCnt][];

			for(int i=0;i<nRectCnt;i++)
			{
				m_an2ClipRect[i]=new int[3];

				m_an2ClipRect[i][0] = dis.readShort();

				m_an2ClipRect[i][1] = dis.readShort();
			
				m_an2ClipRect[i][2] = dis.readInt();
			}

			// 圆角矩形裁剪
			int nRoundRectCnt = dis.readShort();

			// 新建圆角矩形数据
			m_an2ClipRoundRect = new int[nRoundRectCnt][]; 

			// Each rounded-rectangle entry is four shorts followed by an int.
			for(int i=0;i<nRoundRectCnt;i++)
			{
				m_an2ClipRoundRect[i] = new int[5];

				m_an2ClipRoundRect[i][0] = dis.readShort();

				m_an2ClipRoundRect[i][1] = dis.readShort();

				m_an2ClipRoundRect[i][2] = dis.readShort();

				m_an2ClipRoundRect[i][3] = dis.readShort();
			
				m_an2ClipRoundRect[i][4] = dis.readInt();
			}

			// 碰撞区域裁剪
			int nCollisionCnt = dis.readShort();

			// 新建碰撞区域裁剪数组
			m_an2ClipCollision = new int[nCollisionCnt][]; 

			for(int i=0;i<nCollisionCnt; i++)
			{
				// Each collision entry holds two shorts.
				m_an2ClipCollision[i] = new int[2];

				m_an2ClipCollision[i][0] = dis.readShort();

				m_an2ClipCollision[i][1] = dis.readShort();
			}
		} finally {
			// The stream is closed in the finally block, so a failed read does not leave it open.
			dis.close();
		}
	}
}
