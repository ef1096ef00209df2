/*
 * Builds an action event record from a view event entry, copying its action and, only when
 * non-null, its context and auto flag through the setters. The two create methods pick a
 * constructor from the autoBuild and initFields flags and then fill the new record.
 */
package unnamed;

/**
 * Action event record
 */
public class ActionEvent extends JsonRecord implements MetricNames
{
  protected ActionEvent() {this(false, false);}

  public static ActionEvent create( final ViewEventList.EventEntry entry )
  {
    return create( entry, false, false );
  }

  /* Overrides */
  @Override
  protected void buildFields()
  {
    putValues( names, "", false );
  }

  @Override
  protected void initFields()
  {
    putValues( names, null, true );
  }

  /**
   * Set record action
   */
  public void setAct( final String act )
  {
    values2.put( "act", act );
  }

  /**
   * Set automatic processing behavior
   */
  public void setAuto( final boolean auto )
  {
    values2.put( "auto", auto );
  }

  /**
   * Set processing context
   */
  public void setCtx( final String ctx )
  {
    values2.put( "ctx", ctx );
  }

  /* Ctors */
  protected ActionEvent( final boolean autoBuild, final boolean initFields )
  {
    super( autoBuild, initFields, null );
  }

  public static ActionEvent create( final ViewEventList.EventEntry entry, final boolean autoBuild, final boolean initFields )
  {
    // Both branches end with the same flags, because the no-argument constructor delegates with
    // (false, false).
    ActionEvent res = ((!autoBuild) && (!initFields))? new ActionEvent(): new ActionEvent( autoBuild, initFields );
    // A null entry returns the bare record with no action, context or auto value set.
    if (entry == null)
      return res;

    res.setAct( entry.getAction() );
    final String ctx = entry.getContext();
    if (ctx != null)
      res.setCtx( ctx );

    final Boolean auto = entry.getAuto();
    if (auto != null)
      res.setAuto( auto );

    return res;
  }
}
