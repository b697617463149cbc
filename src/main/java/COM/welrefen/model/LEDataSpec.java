package COM.welrefen.model;

import COM.welrefen.util.LEVector;

import java.util.Hashtable;

/**
 * A data spec read from the XML stream: a tag, a description, a type,
 * optional attributes and an optional list of child specs.
 * <p>
 * If the attributes contain the "#" key, it is a marker rather than an
 * attribute: it is removed from the Hashtable, but the fact that it was
 * there is remembered and reported by hasDependencies().
 * </p>
 */
public class LEDataSpec
{
   // Constants
   public static final String BLANK      = "";
   public static final String ENTRY      = "entry";   
   public static final String KEY        = "key";

   // Internal variables
   String     m_tag         = BLANK;
   String     m_description = BLANK;
   String     m_type        = BLANK;
   LEVector   m_specs;
   Hashtable  m_attributes;
   boolean    m_dependencies;

   /**
    * Package-private constructor; specs are built while parsing.
    */
   LEDataSpec(String tag, String description, String type, Hashtable attributes )
   {
      m_tag       = tag;
      m_description = description;
      m_type        = type;
      m_attributes = attributes;
      // The "#" entry is removed from the caller's own Hashtable, not from a copy. Only its
      // presence is kept, in m_dependencies.
      if( m_attributes != null && m_attributes.containsKey( "#" ) )  {
         m_dependencies = true;
         m_attributes.remove( "#" );
      }
   }

   public String  getTag() {
      return m_tag;
   }

   public String  getDescription() {
      return m_description;
   }

   /**
    * This may be null when the spec was built without attributes.
    */
   public Hashtable getAttributes() {
      return m_attributes;
   }

   public Object getAttribute( String name ) {
      Object attr = null;
      if( m_attributes != null ) {
         attr = m_attributes.get( name );
      }
      return attr;
   }

   public String  getType() {
      return m_type;
   }

   /**
    * Boolean used to determine if there are any dependencies in this spec.
    */
   public boolean hasDependencies() {
      return m_dependencies;
   }

   /**
    * Returns the first child spec whose tag equals the given tag or is
    * the generic "entry" tag.
    * 
    * @param tag The field name to check against.
    * @return the matching spec, or null if none matches
    */
   public LEDataSpec getSpecFor( String tag )
   {
      // find the spec that pertains to the tag
      if( tag == null || m_specs == null ) {
         return null;
      }

      String tmp;
      LEDataSpec spec = null;

      // test the spec with fields specs
      for (int i = 0, len = m_specs.size(); spec == null && i < len ; i++) {
         spec = (LEDataSpec)m_specs.elementAt( i );
         tmp = spec.getTag();

         if( !tag.equals( tmp ) && !tmp.equals( ENTRY ) ) {
            spec = null;
         }
      }

      return spec;
   }

   /**
    * This is null until addSpec has been called at least once.
    */
   public LEVector getAllSpecs() {
      return m_specs;
   }

   /**
    * addSpec used when parsing the XML to build the spec
    */
   void addSpec( LEDataSpec spec )  {
      if( m_specs == null ) {
         m_specs = new LEVector();
      }
      m_specs.addElement( spec );
   }
}
