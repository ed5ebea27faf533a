/*
 * Plays frame-based animations described by an AnuData object, keeping the current animation
 * index, an absolute index into the frame pool, a loop counter and a per-frame delay counter.
 * update steps the frame through the inclusive range that m_anAnimationPool gives for the current
 * animation. paint draws every clip of the current frame at an offset from the given position,
 * choosing image, line, ellipse, rounded-rectangle or rectangle drawing from the clip's flag.
 * Clips flagged as positioner rectangles are not drawn; refreshCollision collects them as
 * screen-space boxes for getCollision and isCollision.
 */
package com.ly.a05.anu;

import android.graphics.Bitmap;

import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;

public class AnuPlayer {
    private AnuData  m_oAnuData;                                           //动画数据属性
    private int      m_nCurrAnimationIndex;                                //当前播放动画序号
    private int      m_nCurrFrameIndex;                                    //当前帧序号
    private int      m_nCurrPlayCnt;                                       //当前播放次数
    private int      m_nLoopCnt;                                           //设置的循环播放次数
    private int      m_nCurrFrameDelay;                                    //主要是在fps远大于运行的fps时作为延时的变量
    /**
     * Number of valid rows in m_anCurrCollisionList; rows past this count keep stale data from
     * earlier frames.
     */
    private int      m_nCurrCollisionCnt;
    /**
     * Each row is [x, y, width, height] of one positioner clip, with room for at most 100 per
     * frame.
     */
    private int[][]  m_anCurrCollisionList   = new int[100][4];
    /**
     * Frame index from before the latest setFrame; getCollision compares it with the current index
     * to decide whether to rebuild the boxes.
     */
    private int      m_nOldFrameIdx;
    private boolean  m_bIsPlaying            = false;
    private int      m_nAnimationX;
    private int      m_nAnimationY;
    /**
     * Position from before the latest paint, compared in getCollision to detect movement.
     */
    private int      m_nOldAnimationX;
    private int      m_nOldAnimationY;

    public
    AnuPlayer(AnuData oAnuData,int nAnimationX, int nAnimationY) {
        m_nCurrFrameDelay = 0;

        m_oAnuData      = oAnuData;
        m_oAnuData.changeMirrorCnt(1);
        m_nOldAnimationX = nAnimationX;
        m_nAnimationX    = nAnimationX;
        m_nOldAnimationY = nAnimationY;
        m_nAnimationY    = nAnimationY;
        // The current frame index is still 0 here, so frame pool entry 0 and its clip list must
        // exist when the player is built.
        refreshCollision();
    }

    public void
    destroyAll(){
        // After this the player cannot be used again, since every other method reads m_oAnuData.
        m_oAnuData.destroyAll();
        m_oAnuData                 = null;
        m_anCurrCollisionList      = null;
    }

    private void 
    drawClip(Graphics g, int nTrsX, int nTrsY, int nClipIndex, int nFlag){
        // Only the low three bits are compared for the image variants; every other flag must match
        // a case exactly, and an unmatched flag draws nothing.
        if(nFlag == AnuData.POSITIONERRECTANGLE_FLAG){
            //这里为了统一，使15作为一个特殊位，用来判断clip是否可以作为碰撞模块。
        }else if((nFlag&7) == AnuData.IMAGE_FLAG_NONE ||
                (nFlag&7) == AnuData.IMAGE_FLAG_HFLIP ||
                (nFlag&7) == AnuData.IMAGE_FLAG_VFLIP){
            drawImgClip(g, nTrsX, nTrsY, m_oAnuData.m_an2ClipImg[nClipIndex], nFlag);
        }else{
            switch(nFlag){
            case AnuData.LINE_FLAG:
                drawLineClip(g, nTrsX, nTrsY, m_oAnuData.m_an2ClipLine[nClipIndex], nFlag);
                break;
            case AnuData.ELLIPSE_FLAG_NONE:
            case AnuData.ELLIPSE_FLAG_FILLED:
                drawEllipse(g, nTrsX, nTrsY, m_oAnuData.m_an2ClipEllipse[nClipIndex], nFlag);
                break;
            case AnuData.ROUNDEDRECTANGLE_FLAG_NONE:
            case AnuData.ROUNDEDRECTANGLE_FLAG_FILLED:
                drawRoundRectClip(g, nTrsX, nTrsY, m_oAnuData.m_an2ClipRoundRect[nClipIndex], nFlag);
                break;
            case AnuData.RECTANGLE_FLAG_NONE:
            case AnuData.RECTANGLE_FLAG_FILLED:
                drawRectClip(g, nTrsX, nTrsY, m_oAnuData.m_an2ClipRect[nClipIndex], nFlag);
                break;
            }
        }
    }

    private void 
    drawRoundRectClip(Graphics g, int nTrsX, int nTrsY, int[] anRoundRect, int nFlag){
        // Data layout is four values passed on after the position, then the colour at index 4.
        g.setColor(anRoundRect[4]);
        if(nFlag == AnuData.ROUNDEDRECTANGLE_FLAG_NONE){
            g.drawRoundRect(nTrsX, nTrsY, anRoundRect[0], anRoundRect[1],
                    anRoundRect[2], anRoundRect[3]);
        }else if(nFlag == AnuData.ROUNDEDRECTANGLE_FLAG_FILLED){
            g.fillRoundRect(nTrsX, nTrsY, anRoundRect[0], anRoundRect[1],
                    anRoundRect[2], anRoundRect[3]);
        }
    }

    private void 
    drawRectClip(Graphics g, int nTrsX, int nTrsY, int[] anRect, int nFlag){
        // Data layout is [width, height, colour].
        g.setColor(anRect[2]);
        if(nFlag == AnuData.RECTANGLE_FLAG_NONE){
            g.drawRect(nTrsX, nTrsY, anRect[0], anRect[1]);
        }else if(nFlag == AnuData.RECTANGLE_FLAG_FILLED){
            g.fillRect(nTrsX, nTrsY, anRect[0], anRect[1]);
        }
    }

    private void 
    drawLineClip(Graphics g, int x, int y, int[] anLine, int nFlag) {
        g.setColor(anLine[2]);
        // The line runs from the clip's offset position to the paint position plus the line data;
        // paint at (100,50), clip offset (10,0) and data [20,30,c] gives a line from (110,50) to
        // (120,80).
        g.drawLine(x, y, m_nAnimationX + anLine[0], m_nAnimationY +anLine[1]);
    }

    private void 
    drawEllipse(Graphics g, int nTrsX, int nTrsY, int[] anEllipse, int nFlag){
        // Four values go to the Graphics polygon calls after the position, with the colour at
        // index 4.
        g.setColor(anEllipse[4]);
        if(nFlag == AnuData.ELLIPSE_FLAG_NONE){
            g.drawPolygon(nTrsX, nTrsY, anEllipse[0], anEllipse[1],
                    anEllipse[2], anEllipse[3]);
        }else if(nFlag == AnuData.ELLIPSE_FLAG_FILLED){
            g.fillPolygon(nTrsX, nTrsY, anEllipse[0], anEllipse[1],
                    anEllipse[2], anEllipse[3]);
        }
    }

    private void 
    drawImgClip(Graphics g, int nTrsX, int nTrsY, int[] anClipData, int nFlag){
        // Clip data is [image id, source x, source y, width, height, split-buffer id].
        int     nImgID      = anClipData[0];
        int     nClipX      = anClipData[1];
        int     nClipY      = anClipData[2];
        int     nClipW      = anClipData[3];
        int     nClipH      = anClipData[4];
        int     nClipImgBufID             = anClipData[5];
        Bitmap  imgClip     = null;

        // With split images each clip has its own bitmap, and the source rectangle in elements 1
        // to 4 is ignored.
        if(m_oAnuData.m_bSplitImg)
            imgClip = m_oAnuData.m_aImgClipImgBuf[nClipImgBufID];
        // HFLIP is tested before VFLIP, so a flag with both bits set takes the horizontal branch.
        if((nFlag&AnuData.IMAGE_FLAG_HFLIP) == AnuData.IMAGE_FLAG_HFLIP){
            if(!m_oAnuData.m_bSplitImg)
                GraphicsTools.drawRegion(g, m_oAnuData.m_aImgSource[nImgID], nClipX, nClipY, nClipW, nClipH, 
                        GraphicsTools.LT, nTrsX, nTrsY, true, 0.0F, 1.0F);
            else
                GraphicsTools.drawRegion(g, imgClip, 0, 0, imgClip.getWidth(), 
                        imgClip.getHeight(), GraphicsTools.LT, nTrsX, nTrsY, true, 0.0F, 1.0F);
        }else if((nFlag&AnuData.IMAGE_FLAG_VFLIP) == AnuData.IMAGE_FLAG_VFLIP){
            if(!m_oAnuData.m_bSplitImg)
                GraphicsTools.drawRegion(g, m_oAnuData.m_aImgSource[nImgID], nClipX, nClipY, nClipW, nClipH, 
                        GraphicsTools.LT, nTrsX, nTrsY, true, 180.0F, 1.0F);
            else
                GraphicsTools.drawRegion(g, imgClip, 0, 0, imgClip.getWidth(), 
                        imgClip.getHeight(), GraphicsTools.LT, nTrsX, nTrsY, true, 180.0F, 1.0F);
        }else{
            if(!m_oAnuData.m_bSplitImg)
                GraphicsTools.drawRegion(g, m_oAnuData.m_aImgSource[nImgID], nClipX, nClipY, nClipW, nClipH, 
                        GraphicsTools.LT, nTrsX, nTrsY, false, 0.0F, 1.0F);
            else{
                // The clip is narrowed to the bitmap's bounds before drawing, and resetScreen
                // below then restores the screen state.
                g.setClip(nTrsX, nTrsY, imgClip.getWidth(), imgClip.getHeight());
                g.drawImage(imgClip, nTrsX, nTrsY, GraphicsTools.LT);
            }
            GraphicsTools.resetScreen(g);
        }
    }

    private void 
    drawFrame(Graphics g, int x, int y, int nFrameIndex){
        // Element 0 of a frame pool entry is the ID into the frame clip pool; element 1 is the
        // delay that update reads.
        int         nFrameID            = m_oAnuData.m_an2FramePool[ nFrameIndex ][0];
        int[][]     anClipList          = null;

        if(m_oAnuData.m_an3FrameClipPool != null){
            anClipList = m_oAnuData.m_an3FrameClipPool[nFrameID]; 
            for(int p=0; p<anClipList.length; p++){
                // Each clip row is [clip index, offset x, offset y, flag]; positioner rectangles
                // are skipped because they only serve collision.
                if(anClipList[p][3] != AnuData.POSITIONERRECTANGLE_FLAG)
                    drawClip(g, x + anClipList[p][1], 
                            y + anClipList[p][2],
                            anClipList[p][0],  anClipList[p][3]);
            }
        }
    }

    private void 
    drawAnimation(Graphics g, int nX, int nY) {
        // The previous position is kept so getCollision can tell that the animation moved.
        m_nOldAnimationX = m_nAnimationX;
        m_nOldAnimationY = m_nAnimationY;
        m_nAnimationX = nX;
        m_nAnimationY = nY;

        drawFrame( g , nX, nY, m_nCurrFrameIndex);
    }

    public void 
    paint(Graphics g, int nX, int nY) {
        drawAnimation(g, nX, nY);
    }

    public void 
    setAnimation(int nAnimationIndex, int nLoopCnt){
        // The delay counter is not reset here, so a delay count left from the previous animation
        // carries into its first frame.
        m_nCurrPlayCnt         = 0;

        m_nCurrAnimationIndex  = nAnimationIndex;
        // setFrame(0) also rebuilds the collision boxes for the first frame.
        setFrame(0);
        m_bIsPlaying          = true;
        // -1 loops forever; any other value is how many times the animation plays before update
        // returns false.
        m_nLoopCnt            = nLoopCnt;
    }

    public int
    getAnimationCnt(){
        return  m_oAnuData.m_anAnimationPool.length;
    }

    public int
    getFrameCnt(){
        // The range is inclusive: an animation spanning pool entries 5 to 9 has 5 frames.
        return m_oAnuData.m_anAnimationPool[m_nCurrAnimationIndex][1] + 1
                - m_oAnuData.m_anAnimationPool[m_nCurrAnimationIndex][0];
    }

    public void 
    setFrame(int nFrameIndex){
        m_nOldFrameIdx = m_nCurrFrameIndex;
        // The argument is relative to the animation's first frame and is not range-checked here;
        // update puts an out-of-range index back to 0.
        m_nCurrFrameIndex = m_oAnuData.m_anAnimationPool[m_nCurrAnimationIndex][0]  + nFrameIndex;
        refreshCollision();
    }

    public void 
    setFrame(int nFrameIndex, boolean bRefresh){
        m_nOldFrameIdx = m_nCurrFrameIndex;
        // Same as setFrame(int), but rebuilding the collision boxes can be skipped.
        m_nCurrFrameIndex = m_oAnuData.m_anAnimationPool[m_nCurrAnimationIndex][0]  + nFrameIndex;
        if(bRefresh)
            refreshCollision();
    }

    public AnuData 
    getAnuData(){
        return m_oAnuData;
    }

    public boolean 
    update() {
        boolean bContinue = true;
        if(m_oAnuData.m_anAnimationPool != null){
            //判断帧数是否正确.
            if(m_nCurrFrameIndex < m_oAnuData.m_anAnimationPool[m_nCurrAnimationIndex][0]  ||
                    m_nCurrFrameIndex > m_oAnuData.m_anAnimationPool[m_nCurrAnimationIndex][1])
                setFrame(0);
            // 非最后一帧 获取当前帧的延时帧数
            else if(m_nCurrFrameIndex < m_oAnuData.m_anAnimationPool[m_nCurrAnimationIndex][1]){
                // A frame with delay 3 stays while the counter goes 0, 1, 2 and advances on the
                // third call; a delay of 1 or less advances on every call.
                if(m_nCurrFrameDelay >= m_oAnuData.m_an2FramePool[m_nCurrFrameIndex][1] - 1) {
                    setFrame(m_nCurrFrameIndex - m_oAnuData.m_anAnimationPool[m_nCurrAnimationIndex][0] + 1);
                    m_nCurrFrameDelay = 0;
                }else{
                    m_nCurrFrameDelay++;
                }
            }else{
                // The last frame's delay is not counted; the next call after reaching it restarts
                // or stops at once.
                if(m_nLoopCnt == -1) // 如果是循环
                    setFrame(0);
                else if(m_nCurrPlayCnt + 1 < m_nLoopCnt) { // 循环的次数
                    m_nCurrPlayCnt++;
                    setFrame(0);
                }
                else{
                    // The frame stays on the last one, so paint keeps showing it.
                    bContinue = false;
                    m_bIsPlaying = false;
                }
            }
        }

        return bContinue;
    }
    /**
     *  <p>得到碰撞区域
     */
    public void refreshCollision(){
        // Positions use the last painted location, so boxes lag by one paint if the animation has
        // moved since.
        int     nFrameID    = m_oAnuData.m_an2FramePool[m_nCurrFrameIndex][0];
        int[][] anClipList  = m_oAnuData.m_an3FrameClipPool[nFrameID];
        int     nClipID     = 0;

        m_nCurrCollisionCnt = 0;
        for(int p=0; p<anClipList.length; p++){
            if(anClipList[p][3] == AnuData.POSITIONERRECTANGLE_FLAG){
                nClipID = anClipList[p][0];

                m_anCurrCollisionList[m_nCurrCollisionCnt][0] 
                                                           = m_nAnimationX + anClipList[p][1];
                m_anCurrCollisionList[m_nCurrCollisionCnt][1]
                                                           = m_nAnimationY + anClipList[p][2];
                // A collision clip supplies [width, height]; the offset comes from the frame's
                // clip row.
                m_anCurrCollisionList[m_nCurrCollisionCnt][2]
                                                           = m_oAnuData.m_an2ClipCollision[nClipID][0];
                m_anCurrCollisionList[m_nCurrCollisionCnt][3] 
                                                           = m_oAnuData.m_an2ClipCollision[nClipID][1];

                m_nCurrCollisionCnt++;
            }
        }
    }

    public int[] 
    getCollision(int nCollisionIndex) {
        int[] tmp_an = null;

        // The old frame index and position change only in setFrame and drawAnimation, so after a
        // change this rebuilds on every call until they are updated again.
        if(m_nOldFrameIdx != m_nCurrFrameIndex ||
           m_nOldAnimationX != m_nAnimationX   ||
           m_nOldAnimationY != m_nAnimationY    ) {
            refreshCollision();
        }
        // A copy is returned so callers cannot change the internal list; the index must be below
        // the current collision count to get a box from this frame.
        tmp_an = new int[4];

        for(int i = 0; i < tmp_an.length; i++) {
            tmp_an[i] = m_anCurrCollisionList[nCollisionIndex][i];
        }
        return tmp_an;
    }

    public  int[] 
    getRect() {
        // The absolute frame index is turned back into one relative to the animation's start.
        return getRect(m_nCurrAnimationIndex, m_nCurrFrameIndex - m_oAnuData.m_anAnimationPool[m_nCurrAnimationIndex][0]);
    }

    /**
     *  <p>获得指定的动画。指定的帧的矩形区域
     * @param nAnimationIndex 动画ID    
     * @param nFrameIndex 动画中帧ID
     * @return [left, top, right, bottom]，没有帧数据时为null
     */
    public  int[] 
    getRect(int nAnimationIndex, int nFrameIndex) {
        int     nFrameID    = 0;
        int[][] anClipList  = null;
        int[]   anRect      = null;
        int     nClipID     = 0;
        int     nFlag       = 0;

        if(m_oAnuData.m_an3FrameClipPool != null){
            // The animation's start index plus the relative frame picks the pool entry, whose
            // element 0 picks the clip list.
            nFrameID = m_oAnuData.m_an2FramePool[m_oAnuData.m_anAnimationPool[nAnimationIndex][0] + nFrameIndex][0];
            anClipList = m_oAnuData.m_an3FrameClipPool[nFrameID];
            // Starts at the extremes so the first image clip sets every side; with no image clips
            // the result keeps these extreme values.
            anRect = new int[] { Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };
            for(int p=0; p<anClipList.length; p++) {
                nFlag = anClipList[p][3]&7;
                if(nFlag == AnuData.IMAGE_FLAG_NONE || nFlag == AnuData.IMAGE_FLAG_HFLIP || nFlag == AnuData.IMAGE_FLAG_VFLIP) {
                    nClipID = anClipList[p][0];
                    // Clips at (0,0) sized 10x20 and at (5,-4) sized 8x8 give [0, -4, 13, 20].
                    anRect[0] = Math.min(anRect[0], anClipList[p][1]);
                    anRect[1] = Math.min(anRect[1], anClipList[p][2]);
                    anRect[2] = Math.max(anRect[2], anClipList[p][1]+m_oAnuData.m_an2ClipImg[nClipID][3]);
                    anRect[3] = Math.max(anRect[3], anClipList[p][2]+m_oAnuData.m_an2ClipImg[nClipID][4]);
                }
            }

        }
        return anRect;
    }
    /**
     *  <p>两个角色之间进行碰撞检测
     * @param anuPlayer2
     * @return  <p>true 碰到，false 没碰到
     */
    public boolean 
    isCollision(AnuPlayer anuPlayer2) {
        int[]   tmp_an1     = null;
        int[]   tmp_an2     = null;
        // Both lists are rebuilt directly so they match the current frame and position whatever
        // the old-value check in getCollision would decide.
        refreshCollision();
        anuPlayer2.refreshCollision();

        int[][] anColis1 = this.m_anCurrCollisionList;
        int[][] anColis2 = anuPlayer2.m_anCurrCollisionList;
        // Returns true on the first overlapping pair; if either player has no boxes the result is
        // false.
        for(int i = 0; i < this.m_nCurrCollisionCnt; i++) {
            tmp_an1 = anColis1[i];
            for(int j = 0; j < anuPlayer2.m_nCurrCollisionCnt; j++) {
                tmp_an2 = anColis2[j];           
                if(checkRectCross(tmp_an1, tmp_an2))
                    return true;                
            }
        }
        return false;
    }

    public boolean 
    checkRectCross(int[] an1,int[] an2) {
        // Boxes are [x, y, width, height] and count as apart only when one lies strictly past the
        // other, so touching edges cross: [0,0,10,10] and [10,0,5,5] give true.
        if(((an1[0] < an2[0]) && (an1[0] + an1[2] < an2[0])) ||//在左侧
           ((an2[0] < an1[0]) && (an2[0]  + an2[2] < an1[0])) ||//在右侧
           ((an1[1] < an2[1]) && (an1[1] + an1[3]< an2[1]))  ||//在上侧
           ((an2[1] < an1[1]) && (an2[1] + an2[3] < an1[1]))     //在下侧
            )
            return false;
        return true;
    }
    public boolean 
    isPlaying(){
        // False until setAnimation is first called, and false again once update reaches the end of
        // the last loop.
        return m_bIsPlaying;
    }
}
