package com.syrarix.engine.util;

import com.syrarix.engine.font.Font;

/**
 * Short floating texts: each moves by its vector every update and vanishes after its duration in
 * updates. add() copies the text and the position, so the caller may reuse its buffers.
 */
public class TextViewManager
{
  private Font font;
  private ColoredCharacterIntArray[] texts;
  private V2[] positions;
  private V2[] movements;
  private float[] timeLeft;

  public TextViewManager(int maxTextViews, int maxCharacters, Font font)
  {
    this.font = font;
    texts = new ColoredCharacterIntArray[maxTextViews];
    positions = new V2[maxTextViews];
    movements = new V2[maxTextViews];
    // A slot is free when its time left is 0 or less; all slots start free.
    timeLeft = new float[maxTextViews];
    for (int i = 0; i < maxTextViews; i++)
    {
      texts[i] = new ColoredCharacterIntArray(maxCharacters);
      positions[i] = new V2();
      movements[i] = new V2();
    }
  }

  /**
   * Takes a free slot; when all are in use the text is not shown.
   */
  public void add(ColoredCharacterIntArray text, V2 position, V2 movePerFrame, float duration)
  {
    for (int i = 0; i < timeLeft.length; i++)
    {
      if (timeLeft[i] <= 0)
      {
        texts[i].reset();
        // Copied character by character into the slot's own buffer; characters past maxCharacters
        // are dropped, and the colour objects are shared, not copied.
        for (int c = 0; c < text.size(); c++)
        {
          texts[i].addCharacter(text.get(c), text.getColor(c));
        }
        positions[i].init(position);
        movements[i].init(movePerFrame);
        timeLeft[i] = duration;
        return;
      }
    }
  }

  public void update()
  {
    for (int i = 0; i < timeLeft.length; i++)
    {
      if (timeLeft[i] > 0)
      {
        positions[i].add(movements[i]);
        // Counts updates: a duration of 60 shows for 60 updates, and a fractional one rounds up,
        // so 2.5 shows for 3.
        timeLeft[i]--;
      }
    }
  }

  public void draw()
  {
    for (int i = 0; i < timeLeft.length; i++)
    {
      if (timeLeft[i] > 0)
      {
        // Drawn centred at the position truncated to whole pixels.
        font.drawAnchoredText((int) positions[i].x, (int) positions[i].y, texts[i], 1, Font.BLACK, 1.0f, Font.CENTERED);
      }
    }
  }
}
